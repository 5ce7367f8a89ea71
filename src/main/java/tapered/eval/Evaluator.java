/*
 * Scores a position of men and kings on 50 squares for the side to move: weight pairs are summed
 * into middle and end totals, then blended by a phase from PieceCounter. Score.add indexes the
 * shared weights array, which must be loaded before evaluate or quickEval runs; accumulate turns
 * each side's men into 12-bit indexes for tableLow and tableHigh through spreadBits.
 */
package tapered.eval;

import app.ads.ThreadTask;


import android.content.Context;

public final class Evaluator {
    public static final int tableSize = (int) Math.pow(2.0d, 12.0d);
    public static final int[] reverseOrder = {11, 10, 7, 6, 3, 2, 9, 8, 5, 4, 1, 0};
    public static final int[] order = {0, 1, 4, 5, 8, 9, 2, 3, 6, 7, 10, 11};
    public static final int[] tableLow = new int[tableSize];
    public static final int[] tableHigh = new int[tableSize];
    public static volatile Evaluator instance = null;
    public static volatile boolean started = false;
    public static short[] weights;

    /**
     * Returns at once when an instance exists or a warmup has begun; otherwise sets started and
     * runs a ThreadTask on a new thread.
     */
    public static void startWarmup(Context context) {
        if (instance != null || started) {
            return;
        }
        started = true;
        new Thread(new ThreadTask(context, 3)).start();
    }

    public static int evaluate(Bitboard board, boolean whiteToMove) {
        Score score = new Score();
        long limit = board.white;
        long filter = board.kings;
        // v1a and v1b count white and black men, pieces without the king bit; v2a and v2b count
        // kings.
        int v1a = Long.bitCount(~filter & limit);
        long limitb = board.black;
        int v1b = Long.bitCount(~filter & limitb);
        int v2a = Long.bitCount(limit & filter);
        int v2b = Long.bitCount(limitb & filter);
        int pawnDiff = v1a - v1b;
        score.add(0, pawnDiff);
        // Key 1 scores whether each side has any king, key 2 every king past the first: 3 white
        // kings against 1 black give 0 and 2.
        score.add(1, (v2a >= 1 ? 1 : 0) - (v2b >= 1 ? 1 : 0));
        score.add(2, Math.max(v2a - 1, 0) - Math.max(v2b - 1, 0));
        long kingsW = limit & filter;
        long kingsB = filter & limitb;
        for (int i = 0; i < 50; i++) {
            if ((kingsW & Bitboard.squares[i]) != 0)
                score.add(3 + i, 1);
        }

        for (int i = 0; i < 50; i++) {
            if ((kingsB & Bitboard.squares[i]) != 0) {
                // A black king on square i uses key 3 + (49 - i), the mirrored white king key,
                // with the opposite sign.
                score.add(52 - i, -1);
            }
        }
        score.add(55, Math.abs(PieceCounter.countSide(board, 0)) - Math.abs(PieceCounter.countSide(board, 1)));
        accumulate(score, board);
        // The end total is weighted by 300 minus rankBonus and the middle by rankBonus, so the
        // weights always sum to 300.
        int totalPieces = 300 - PieceCounter.rankBonus(board);
        int mgScore = score.middle * (300 - totalPieces);
        int blended = score.end * totalPieces + mgScore + 1500;
        // With the 1500 offset, blended 4499 gives 1; a weighted total of -4000 gives blended
        // -2500, which truncates to 0 and is lowered to -1 below.
        int eval = blended / 3000;
        // rounds to the nearest unit, flooring negative results
        if (blended < 0 && blended != eval * 3000) {
            eval--;
        }
        // A white lead shrinks while black has a king: divided by 8 if white has at most 3 pieces,
        // else halved if kings are equal and men differ by at most one; the next branch mirrors
        // this.
        if (eval > 0 && (v2b != 0)) {
            v1a += v2a;
            if (v1a <= 3) {
                eval /= 8;
            } else if (v2a == v2b && Math.abs(pawnDiff) <= 1) {
                eval /= 2;
            }
        } else if (eval < 0 && (v2a != 0)) {
            v1b += v2b;
            if (v1b <= 3) {
                eval /= 8;
            } else if (v2a == v2b && Math.abs(pawnDiff) <= 1) {
                eval /= 2;
            }
        }
        if (!whiteToMove) {
            eval = -eval;
        }
        if (eval > 10000) {
            return 10000;
        }
        if (eval < -10000) {
            return -10000;
        }
        return eval;
    }

    public static void accumulate(Score score, Bitboard board) {
        long limit = board.white;
        long filter = board.kings;
        long limit1 = limit & ~filter;
        long limit2 = ~filter & board.black;
        long spreadA = spreadBits(limit1);
        long spreadB = spreadBits(limit2);
        // fold the masked groups together before the table lookup
        long v2a = spreadA &  0xc3061830c1860c3L;
        long foldedA = v2a | v2a >>> 11 | v2a >>> 22;

        long v2b = spreadB &  0xc3061830c1860c3L;
        long foldedB = v2b | v2b >>> 11 | v2b >>> 22;


        // Each term is the black table entry minus the white one, for the low 12-bit group and the
        // one starting at bit 26.
        int scoreLow = tableLow[(int) (foldedB & 0xfff)] - tableLow[(int) (foldedA & 0xfff)];
        int scoreHigh = tableHigh[(int) ((foldedB >>> 26) & 0xfff)] - tableHigh[(int) ((foldedA >>> 26) & 0xfff)];
        // The fold repeats with both spread boards shifted right by 1, 2 and 3, bringing a
        // different bit of each group under the mask.
        long quartileSpreadA = (spreadA >>> 1) & 0xc3061830c1860c3L;
        quartileSpreadA = quartileSpreadA | quartileSpreadA >>> 11| quartileSpreadA >>> 22;
        long quartileSpreadB = (spreadB >>> 1) & 0xc3061830c1860c3L;
        quartileSpreadB = quartileSpreadB | quartileSpreadB >>> 11 | quartileSpreadB >>> 22;


        int scoreLowQ1 = tableLow[(int) (quartileSpreadB & 0xfff)] - tableLow[(int) (quartileSpreadA & 0xfff)];
        int scoreHighQ1 = tableHigh[(int) ((quartileSpreadB >>> 26) & 0xfff)]
                - tableHigh[(int) ((quartileSpreadA >>> 26) & 0xfff)];


        quartileSpreadA = (spreadA >>> 2) & 0xc3061830c1860c3L;
        quartileSpreadA = quartileSpreadA | quartileSpreadA >>> 11 | quartileSpreadA >>>  22;
        quartileSpreadB = (spreadB >>> 2) & 0xc3061830c1860c3L;
        quartileSpreadB = quartileSpreadB>>> 22 | quartileSpreadB >>> 11 | quartileSpreadB;


        int scoreLowQ2 = tableLow[(int) (quartileSpreadB & 0xfff)] - tableLow[(int) (quartileSpreadA & 0xfff)];
        int scoreHighQ2 = tableHigh[(int) ((quartileSpreadB >>> 26) & 0xfff)]
                - tableHigh[(int) ((quartileSpreadA >>> 26) & 0xfff)];


        quartileSpreadA = (spreadA >>> 3) & 0xc3061830c1860c3L;
        quartileSpreadA = quartileSpreadA | quartileSpreadA >>> 11 | quartileSpreadA >>> 22;
        quartileSpreadB = (spreadB >>> 3) & 0xc3061830c1860c3L;
        quartileSpreadB = quartileSpreadB>>> 22 | quartileSpreadB >>> 11 | quartileSpreadB;

        int scoreLowQ3 = tableLow[(int) (quartileSpreadB & 0xfff)] - tableLow[(int) (quartileSpreadA & 0xfff)];
        int scoreHighQ3 = tableHigh[(int) ((quartileSpreadB >>> 26) & 0xfff)]
                - tableHigh[(int) ((quartileSpreadA >>> 26) & 0xfff)];
        // Each difference plus a fixed base picks one weight pair; the high groups use base minus
        // difference with delta -1 and pair the shifts in reverse.
        score.add(scoreLow + 265776, 1);
        score.add(scoreLowQ1 + 797217, 1);
        score.add(scoreLowQ2 + 1328658, 1);
        score.add(scoreLowQ3 + 1860099, 1);
        score.add(1860099 - scoreHigh, -1);
        score.add(1328658 - scoreHighQ1, -1);
        score.add(797217 - scoreHighQ2, -1);
        score.add(265776 - scoreHighQ3, -1);
    }

    // Spreads the 50 low bits into ten groups of five, separated alternately by one and two zero bits.
    public static long spreadBits(long dense) {
        // Each step keeps the bits below its mask in place and shifts the rest up by 1 or 2, so
        // the steps must run in this order.
        long spread = (dense & ~0x1fL) << 1 | 0x1fL & dense;
        spread = (spread & ~0x7dfL) << 2 | 0x7dfL & spread;
        spread = (spread & ~0x3e7dfL) << 1 | 0x3e7dfL & spread;
        spread = (spread & ~0xfbe7dfL) << 2 | 0xfbe7dfL & spread;
        spread = (spread & ~0x7cfbe7dfL) << 1 | 0x7cfbe7dfL & spread;
        spread = (spread & ~0x1f7cfbe7dfL) << 2 | 0x1f7cfbe7dfL & spread;
        spread = (spread & ~0xf9f7cfbe7dfL) << 1 | 0xf9f7cfbe7dfL & spread;
        spread = (spread & ~0x3ef9f7cfbe7dfL) << 2 | 0x3ef9f7cfbe7dfL & spread;

        return (spread & 0xfe0c106083041820L) << 1 | 0x1f3ef9f7cfbe7dfL & spread;
    }

    /**
     * Adds 3 to the power order[i] for each set bit i of the low 12 bits; with order, bits 0 and 1
     * set give 1 + 3 = 4.
     */
    public static int indexFromBits(int squareIndices, int[] order) {
        int result = 0;
        for (int i = 0; i < 12; i++) {
            result +=
                    Math.pow(3, order[i]) * (squareIndices % 2);
            squareIndices /= 2;
        }
        return result;
    }

    public static int quickEval(Bitboard board, boolean whiteToMove) {
        int score = Math.abs(PieceCounter.countSide(board, 0)) - Math.abs(PieceCounter.countSide(board, 1));
        // This uses weight 111, the end weight that Score.add(55, ...) reads.
        int egScore = weights[111] * score;
        int computedScore;
        if (whiteToMove) {computedScore = egScore;} else {computedScore = -egScore;}
        return computedScore;
    }

    public static final class Score {
        public int middle = 0;
        public int end = 0;

        @Override
        public final String toString() {
            return "Mg: " + this.middle + ", Eg" + this.end;
        }

        /**
         * Reads weights at 2 * key and 2 * key + 1, the middle and end weight of that key.
         */
        public final void add(int key, int delta) {
            this.middle += (weights[key * 2] * delta);
            this.end += (weights[key * 2 + 1] * delta);
        }
    }
}
