package tapered.eval;

/** A position as three 50-bit sets over the dark squares: bit i is square i+1. */
public final class Bitboard {
    public static final long[] squares = new long[50];

    static {
        for (int i = 0; i < 50; i++) squares[i] = 1L << i;
    }

    public final long white;
    public final long black;
    public final long kings;

    public Bitboard(long white, long black, long kings) {
        this.white = white;
        this.black = black;
        this.kings = kings;
    }
}
