/*
 * Sums per-square weights over the men of one board, kings masked out with board.kings.
 * rankWeights[i] equals i / 5, the row of five a square falls in, and sideFactors runs 0 to 9, odd
 * in even rows and even in odd rows.
 */
package tapered.eval;


public final class PieceCounter {
    public static final int[] sideFactors = {1, 3, 5, 7, 9, 0, 2, 4, 6, 8, 1, 3, 5, 7, 9, 0, 2, 4, 6, 8, 1, 3, 5, 7, 9, 0, 2, 4, 6, 8, 1, 3, 5, 7, 9, 0, 2, 4, 6, 8, 1, 3, 5, 7, 9, 0, 2, 4, 6, 8};

    public static final int[] rankWeights = {0,0,0,0,0,1,1,1,1,1,2,2,2,2,2,3,3,3,3,3,4,4,4,4,4,5,5,5,5,5,6,6,6,6,6,7,7,7,7,7,8,8,8,8,8,9,9,9,9,9};
    public static int rankScore(Bitboard board) {
        long k1 = board.white & ~board.kings;
        long k2 = board.black & ~board.kings;
        int result = 0;
        for (int i = 0; i < 50; i++) {
            if ((k1 & Bitboard.squares[i]) != 0L)
                result += (9 - rankWeights[i]);
            if ((k2 & Bitboard.squares[i]) != 0L)
                result -= rankWeights[i];
        }

        return result;
    }
    /**
     * Each man adds 2 * sideFactors[i] - 9, between -9 and 9, so a man on square 0 adds -7; s == 0
     * means white, any other value black.
     */
    public static int countSide(Bitboard board, int s) {
        int result = 0;
        if (s == 0) {
            long framedLong = board.white & ~ board.kings;
            for (int i = 0; i < 50; i++) {
                if ((Bitboard.squares[i] & framedLong) != 0L)
                    result += (sideFactors[i] * 2 - 9);
            }
        } else {
            long framedLong = board.black & ~ board.kings;
            for (int i = 0; i < 50; i++) {
                if ((Bitboard.squares[i] & framedLong) != 0L)
                    result += (sideFactors[i] * 2  - 9);
            }
        }
        return result;
    }
    /**
     * White men add rankWeights[i] and black men add 9 minus it, 0 to 9 per man; evaluate blends
     * by this total.
     */
    public static int rankBonus(Bitboard board) {
        long k1 = board.white & ~ board.kings;
        long k2 = board.black & ~ board.kings;
        int result = 0;
        for (int i = 0; i < 50; i++) {
            if ((k1 & Bitboard.squares[i]) != 0L)
                result += (9 - (9 - rankWeights[i]));
            if ((k2 & Bitboard.squares[i]) != 0L)
                result += (9 - rankWeights[i]);
        }

        return result;
    }
}
