package core;

/** A square of the board: column x from the left, row y from the top. Text form "a10" .. "j1". */
public final class Position {
    public static int boardSize = 10;

    public final int x;
    public final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean sameAs(Position other) {
        return other != null && x == other.x && y == other.y;
    }

    public Position offset(int dx, int dy) {
        return new Position(x + dx, y + dy);
    }

    public String toLabel() {
        return toString();
    }

    @Override
    public String toString() {
        return "" + (char) ('a' + x) + (boardSize - y);
    }

    public static Position parse(String text) {
        return new Position(text.charAt(0) - 'a', boardSize - Integer.parseInt(text.substring(1).trim()));
    }
}
