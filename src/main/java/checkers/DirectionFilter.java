package checkers;

/** Stops a capture chain from turning back along the diagonal it came by. */
public final class DirectionFilter {
    private final int backX;
    private final int backY;

    public DirectionFilter(Move move) {
        backX = -Integer.signum(move.to.x - move.from.x);
        backY = -Integer.signum(move.to.y - move.from.y);
    }

    public boolean excludes(int dx, int dy) {
        return dx == backX && dy == backY;
    }
}
