package checkers.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Position and move generation for the engine, under the international draughts rules. The 50 dark
 * squares are numbered 0 to 49 row-major from the top, in DraughtsBoard.encodeBoard order, and bit
 * i of a mask is square i. White men move up the board, toward row 0.
 */
public abstract class BoardEngine {
    // Sides are read by their low bit only, so side ^ 1 and side ^ 3 both name the opponent.
    static final int WHITE = 0;
    static final int BLACK = 1;
    static final long ALL_SQUARES = (1L << 50) - 1;
    // The row each side's men promote on: row 0 for white, row 9 for black.
    static final long[] PROMOTION_ROWS = {0x1fL, 0x1fL << 45};

    public static final byte[][] SQUARE_COORDINATES = new byte[50][2];
    /**
     * RAYS[square][direction] lists the squares met going that way, nearest first. Directions 0 and
     * 1 go toward row 0, white's forward; 2 and 3 toward row 9, black's forward.
     */
    static final int[][][] RAYS = new int[50][4][];

    static {
        for (int square = 0; square < 50; square++) {
            int y = square / 5;
            SQUARE_COORDINATES[square][0] = (byte) (2 * (square % 5) + (y % 2 == 0 ? 1 : 0));
            SQUARE_COORDINATES[square][1] = (byte) y;
        }
        int[][] steps = {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};
        for (int square = 0; square < 50; square++) {
            for (int dir = 0; dir < 4; dir++) {
                int[] ray = new int[9];
                int length = 0;
                int x = SQUARE_COORDINATES[square][0] + steps[dir][0];
                int y = SQUARE_COORDINATES[square][1] + steps[dir][1];
                while (x >= 0 && x < 10 && y >= 0 && y < 10) {
                    ray[length++] = y * 5 + x / 2;
                    x += steps[dir][0];
                    y += steps[dir][1];
                }
                RAYS[square][dir] = Arrays.copyOf(ray, length);
            }
        }
    }

    public final ReentrantLock lock = new ReentrantLock();
    public boolean searching, stopped;
    public final Random random = new Random();
    public int sideToMove;
    public ArrayList<EngineMove> rootMoves = new ArrayList<>();
    /**
     * Per-ply caps on the moves searched: widthLimits on all of them, captureLimits and quietLimits
     * on capture and quiet moves. Moves past depthLimits are searched one ply shallower first.
     */
    public int[] widthLimits, depthLimits, captureLimits, quietLimits;

    // Pieces of each side, indexed by WHITE and BLACK, and the kings of both.
    final long[] pieces = new long[2];
    long kings;

    /**
     * Reads 50 squares of w, b, W, B or anything else for empty, then 'w' or 'b' for the side to
     * move, and lists that side's legal moves in rootMoves.
     */
    public void loadPosition(String position) {
        pieces[WHITE] = 0;
        pieces[BLACK] = 0;
        kings = 0;
        for (int square = 0; square < 50; square++) {
            char c = position.charAt(square);
            long bit = 1L << square;
            if (c == 'w' || c == 'W') {
                pieces[WHITE] |= bit;
            } else if (c == 'b' || c == 'B') {
                pieces[BLACK] |= bit;
            }
            if (c == 'W' || c == 'B') {
                kings |= bit;
            }
        }
        sideToMove = position.charAt(50) == 'w' ? WHITE : BLACK;
        rootMoves = generateMoves(sideToMove);
    }

    /**
     * Returns the score for side, to move, of the position searched depth plies deeper, ply plies
     * below the root, within the window alpha to beta.
     */
    public abstract int search(int alpha, int beta, int depth, int ply, int side);

    public void makeMove(EngineMove move, int side) {
        side &= 1;
        // A king that returns to its start square gives an empty step mask.
        long step = (1L << move.fromSquare) ^ (1L << move.toSquare);
        pieces[side] ^= step;
        if (move.king) {
            kings ^= step;
        } else if (move.promotes) {
            kings |= 1L << move.toSquare;
        }
        pieces[side ^ 1] ^= move.captured;
        kings ^= move.capturedKings;
    }

    public void unmakeMove(EngineMove move, int side) {
        side &= 1;
        long step = (1L << move.fromSquare) ^ (1L << move.toSquare);
        pieces[side ^ 1] ^= move.captured;
        kings ^= move.capturedKings;
        if (move.king) {
            kings ^= step;
        } else if (move.promotes) {
            kings &= ~(1L << move.toSquare);
        }
        pieces[side] ^= step;
    }

    /**
     * Plays the root move with this path, passes the turn and lists the new root moves.
     */
    public void commitMove(int[] path) {
        for (EngineMove move : rootMoves) {
            if (Arrays.equals(move.path, path)) {
                makeMove(move, sideToMove);
                sideToMove ^= 1;
                rootMoves = generateMoves(sideToMove);
                return;
            }
        }
        throw new IllegalArgumentException("Not a root move");
    }

    /**
     * Lists the legal moves of side. Captures are compulsory and only the chains taking the most
     * pieces are kept; otherwise men step forward and kings slide any distance.
     */
    ArrayList<EngineMove> generateMoves(int side) {
        side &= 1;
        ArrayList<EngineMove> moves = new ArrayList<>(24);
        long own = pieces[side];
        long enemy = pieces[side ^ 1];
        long empty = ALL_SQUARES & ~(own | enemy);
        int[] path = new int[24];
        for (long rest = own; rest != 0; rest &= rest - 1) {
            int square = Long.numberOfTrailingZeros(rest);
            path[0] = square;
            // The moving piece leaves its square, so a chain may pass over or end on it.
            addCaptures(moves, side, square, (kings & 1L << square) != 0, empty | 1L << square,
                    enemy, 0, path, 1);
        }
        if (!moves.isEmpty()) {
            return moves;
        }
        for (long rest = own; rest != 0; rest &= rest - 1) {
            int square = Long.numberOfTrailingZeros(rest);
            boolean king = (kings & 1L << square) != 0;
            for (int dir = 0; dir < 4; dir++) {
                if (!king && dir / 2 != side) {
                    continue;
                }
                for (int target : RAYS[square][dir]) {
                    if ((empty & 1L << target) == 0) {
                        break;
                    }
                    boolean promotes = !king && (PROMOTION_ROWS[side] & 1L << target) != 0;
                    moves.add(new EngineMove(new int[]{square, target}, 0, 0, king, promotes));
                    if (!king) {
                        break;
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Extends the chain ending on square in every direction. Taken pieces stay on the board until
     * the chain ends: they block landing and can't be jumped twice.
     */
    private void addCaptures(ArrayList<EngineMove> moves, int side, int square, boolean king,
                             long empty, long enemy, long taken, int[] path, int length) {
        boolean extended = false;
        for (int dir = 0; dir < 4; dir++) {
            int[] ray = RAYS[square][dir];
            int i = 0;
            if (king) {
                while (i < ray.length && (empty & 1L << ray[i]) != 0) {
                    i++;
                }
            }
            if (i + 1 >= ray.length || (enemy & ~taken & 1L << ray[i]) == 0) {
                continue;
            }
            long victim = 1L << ray[i];
            for (int j = i + 1; j < ray.length && (empty & 1L << ray[j]) != 0; j++) {
                path[length] = ray[j];
                addCaptures(moves, side, ray[j], king, empty, enemy, taken | victim, path, length + 1);
                extended = true;
                if (!king) {
                    break;
                }
            }
        }
        if (extended || taken == 0) {
            return;
        }
        int count = Long.bitCount(taken);
        if (!moves.isEmpty()) {
            int best = Long.bitCount(moves.get(0).captured);
            if (count < best) {
                return;
            }
            if (count > best) {
                moves.clear();
            }
        }
        // Chains with the same ends that take the same pieces are one move.
        int to = path[length - 1];
        for (EngineMove move : moves) {
            if (move.fromSquare == path[0] && move.toSquare == to && move.captured == taken) {
                return;
            }
        }
        boolean promotes = !king && (PROMOTION_ROWS[side] & 1L << to) != 0;
        moves.add(new EngineMove(Arrays.copyOf(path, length), taken, taken & kings, king, promotes));
    }
}
