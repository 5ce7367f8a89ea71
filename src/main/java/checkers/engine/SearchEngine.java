package checkers.engine;

import java.util.ArrayList;
import java.util.Arrays;

import tapered.eval.Bitboard;
import tapered.eval.Evaluator;

/**
 * Negamax alpha-beta search over BoardEngine positions. Scores stay within +-20000; a side without
 * moves has lost and scores LOSS plus the ply, so quicker wins score higher.
 */
public class SearchEngine extends BoardEngine {
    static final int LOSS = -19000;
    static final int MAN = 100;
    static final int KING = 300;
    // Searches may run this long after loadPosition; later nodes go no deeper than depth 0.
    static final long TIME_BUDGET = 3000000000L;
    /**
     * Bonus for a white man on each square; a black man on square s reads square 49 - s. Men gain
     * by advancing and by standing in the centre columns, and back-row men guard against kings.
     */
    static final int[] MAN_BONUS = new int[50];

    static {
        for (int square = 0; square < 50; square++) {
            int x = SQUARE_COORDINATES[square][0];
            int y = SQUARE_COORDINATES[square][1];
            MAN_BONUS[square] = 2 * (9 - y) + (x >= 2 && x <= 7 ? 4 : 0) + (y == 9 ? 5 : 0);
        }
    }

    public boolean extendCaptures;
    // 0 scores material and position itself, 2 asks the tapered evaluator when it is set.
    public int evaluationMode;
    public Evaluator evaluator;
    // When set, every unmakeMove is checked to restore the position exactly.
    public boolean debugMode;
    // Nodes searched since the owner last reset it.
    public int moveCounter;
    private int maxPly;
    private long deadline;
    private boolean outOfTime;
    private int[] killers;
    private final int[][] history = new int[50][50];

    public SearchEngine() {
        setSearchDepth(20);
    }

    /**
     * Sets the deepest ply, capture extensions included, and the default limits: plies 1 to 6 are
     * searched in full and later plies ever more narrowly.
     */
    public void setSearchDepth(int depth) {
        maxPly = depth;
        widthLimits = new int[depth + 1];
        depthLimits = new int[depth + 1];
        captureLimits = new int[depth + 1];
        quietLimits = new int[depth + 1];
        killers = new int[depth + 1];
        for (int ply = 0; ply <= depth; ply++) {
            widthLimits[ply] = ply <= 2 ? 50 : Math.max(4, 20 - 2 * ply);
            depthLimits[ply] = ply <= 2 ? 50 : 3;
            captureLimits[ply] = ply <= 8 ? 50 : 4;
            quietLimits[ply] = ply <= 2 ? 50 : Math.max(4, 20 - 2 * ply);
        }
    }

    @Override
    public void loadPosition(String position) {
        super.loadPosition(position);
        deadline = System.nanoTime() + TIME_BUDGET;
        outOfTime = false;
        for (int[] row : history) {
            Arrays.fill(row, 0);
        }
        Arrays.fill(killers, -1);
    }

    /**
     * With extendCaptures, forced captures are followed past depth 0 until the position is quiet.
     */
    @Override
    public int search(int alpha, int beta, int depth, int ply, int side) {
        side &= 1;
        moveCounter++;
        if (!outOfTime && (moveCounter & 1023) == 0 && System.nanoTime() - deadline > 0) {
            outOfTime = true;
        }
        if (outOfTime) {
            depth = Math.min(depth, 0);
        }
        if (ply >= maxPly) {
            return evaluate(side);
        }
        ArrayList<EngineMove> moves = generateMoves(side);
        if (moves.isEmpty()) {
            return LOSS + ply;
        }
        boolean captures = moves.get(0).captured != 0;
        if (depth <= 0 && !(captures && extendCaptures)) {
            return evaluate(side);
        }
        int[] keys = new int[moves.size()];
        for (int i = 0; i < keys.length; i++) {
            EngineMove move = moves.get(i);
            keys[i] = history[move.fromSquare][move.toSquare]
                    + (move.fromSquare * 50 + move.toSquare == killers[ply] ? 1 << 28 : 0)
                    + (move.promotes ? 1 << 29 : 0);
        }
        int limit = Math.min(moves.size(),
                Math.min(widthLimits[ply], captures ? captureLimits[ply] : quietLimits[ply]));
        for (int i = 0; i < limit; i++) {
            // Picks the best-ordered move left, so a cutoff saves sorting the rest.
            int pick = i;
            for (int j = i + 1; j < keys.length; j++) {
                if (keys[j] > keys[pick]) {
                    pick = j;
                }
            }
            EngineMove move = moves.get(pick);
            moves.set(pick, moves.get(i));
            moves.set(i, move);
            keys[pick] = keys[i];
            long white = pieces[WHITE], black = pieces[BLACK], kingMask = kings;
            makeMove(move, side);
            int score;
            if (i >= depthLimits[ply] && depth >= 3 && !captures) {
                score = -search(-alpha - 1, -alpha, depth - 2, ply + 1, side ^ 1);
                if (score > alpha) {
                    score = -search(-beta, -alpha, depth - 1, ply + 1, side ^ 1);
                }
            } else {
                score = -search(-beta, -alpha, depth - 1, ply + 1, side ^ 1);
            }
            unmakeMove(move, side);
            if (debugMode && (white != pieces[WHITE] || black != pieces[BLACK] || kingMask != kings)) {
                throw new IllegalStateException("unmakeMove did not restore the position");
            }
            if (score >= beta) {
                if (!captures) {
                    killers[ply] = move.fromSquare * 50 + move.toSquare;
                    history[move.fromSquare][move.toSquare] = Math.min(1 << 24,
                            history[move.fromSquare][move.toSquare] + depth * depth);
                }
                return beta;
            }
            if (score > alpha) {
                alpha = score;
            }
        }
        return alpha;
    }

    private int evaluate(int side) {
        if (evaluationMode == 2 && evaluator != null) {
            return Evaluator.evaluate(new Bitboard(pieces[WHITE], pieces[BLACK], kings), side == WHITE);
        }
        int score = KING * (Long.bitCount(pieces[WHITE] & kings) - Long.bitCount(pieces[BLACK] & kings));
        for (long men = pieces[WHITE] & ~kings; men != 0; men &= men - 1) {
            score += MAN + MAN_BONUS[Long.numberOfTrailingZeros(men)];
        }
        for (long men = pieces[BLACK] & ~kings; men != 0; men &= men - 1) {
            score -= MAN + MAN_BONUS[49 - Long.numberOfTrailingZeros(men)];
        }
        return side == WHITE ? score : -score;
    }
}
