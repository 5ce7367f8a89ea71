package checkers.engine;

/**
 * One complete move of the search engine: a step, a king slide or a whole capture chain.
 */
public final class EngineMove {
    public final int fromSquare;
    public final int toSquare;
    /**
     * Every square the piece stands on, from fromSquare to toSquare. A capture chain lists each
     * landing square.
     */
    public final int[] path;
    // Bit masks of the squares taken, and of those of them that held kings.
    final long captured;
    final long capturedKings;
    final boolean king;
    final boolean promotes;

    EngineMove(int[] path, long captured, long capturedKings, boolean king, boolean promotes) {
        this.fromSquare = path[0];
        this.toSquare = path[path.length - 1];
        this.path = path;
        this.captured = captured;
        this.capturedKings = capturedKings;
        this.king = king;
        this.promotes = promotes;
    }
}
