/*
 * Searches draughts moves for one side on a shared Board, plays them out and takes them back. It
 * also answers small queries around the search: endgame patterns read from a BoardSnapshot, a
 * draw-rule counter and a material balance. generateCandidates collects single jumps for men
 * through tryBeatMove and long-range jumps for kings through collectMultiCaptures, falling back to
 * simple moves only when no capture exists. expandCaptureSequence grows each capture into full
 * chains by playing it with makeMove, recursing on the follow-ups and undoing it with unmakeMove,
 * threading a MoveSequence of moves already made so that later landing squares are checked against
 * it. The static preferCaptures flag, shared by all instances, decides whether chains go through
 * pruneToLongest.
 */
package app.game.ai;

import checkers.Board;
import checkers.Cell;
import checkers.DirectionFilter;
import checkers.Evaluation;
import checkers.Move;
import checkers.MoveSearch;
import checkers.MoveSequence;
import checkers.DrawRule;
import checkers.Piece;

import core.Color2;
import core.MoveKind;
import core.Position;
import core.TextUtils2;

import engine.Evaluator;

import app.levels.BoardSnapshot;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DraughtsMoveGenerator extends MoveSearch {
    /**
     * preferCapturesDefault is copied into preferCaptures by the StandardBoard constructor. Both
     * fields are static, so that constructor changes the setting for every generator.
     */
    public static boolean preferCapturesDefault = true;
    public static boolean preferCaptures = true;
    public static boolean verbose;

    @SneakyThrows
    public DraughtsMoveGenerator(Board board) {
        super(0);
        if (board == null)
            throw new Exception("Argument exception");

        this.board = board;
    }

    /**
     * Delegates to the Board constructor, then resets the shared preferCaptures flag to
     * preferCapturesDefault.
     */
    public DraughtsMoveGenerator(StandardBoard board) {
        this((Board) board);
        preferCaptures = preferCapturesDefault;
    }

    // Three pieces including a king against a lone king, on either side.
    public static boolean isThreeAgainstLoneKing(BoardSnapshot snapshot) {
        // Both orders are tested: three pieces including at least one king against a single piece
        // that is a king. E.g. one king and two men against a lone king gives true whichever side
        // holds them.
        Evaluation second = (Evaluator) snapshot.second;
        int secondPieces = second.pieces;
        if (secondPieces == 3 && second.kings != 0) {
            Evaluation first = (Evaluator) snapshot.first;
            if (first.kings == 1 && first.pieces == 1)
                return true;
        }
        Evaluation first = (Evaluator) snapshot.first;
        return first.pieces == 3 && first.kings != 0 && second.kings == 1 && secondPieces == 1;
    }

    // Two against two, two against one or one against one, with kings on the sides involved.
    public static boolean isSmallKingEnding(BoardSnapshot snapshot) {
        // True in four cases: both sides have two pieces including a king; either side has two
        // pieces including a king against a lone king; or each side has a lone king. E.g. a side
        // with two men and no king never matches.
        Evaluation second = (Evaluator) snapshot.second;
        int secondPieces = second.pieces;
        if (secondPieces == 2 && second.kings != 0) {
            Evaluation first = (Evaluator) snapshot.first;
            if (first.pieces == 2 && first.kings != 0)
                return true;
        }
        if (secondPieces == 2 && second.kings != 0) {
            Evaluation first = (Evaluator) snapshot.first;
            if (first.pieces == 1 && first.kings == 1)
                return true;
        }
        Evaluation first = (Evaluator) snapshot.first;
        int firstPieces = first.pieces;
        return firstPieces == 2 && first.kings != 0 && secondPieces == 2 && second.kings != 0
                || firstPieces == 2 && first.kings != 0 && secondPieces == 1 && second.kings == 1
                || first.kings == 1 && second.kings == 1 && firstPieces == 1 && secondPieces == 1;
    }

    /**
     * Builds a single man jump from startPosition over intermediatePosition to targetPosition. It
     * returns null when either square is off the board, nothing stands in between, or the target
     * is occupied. targetColor is the mover's colour, so the jumped piece's opposite colour must
     * equal it; an own piece in between gives null.
     */
    public final Move tryBeatMove(Color2 targetColor, Position startPosition, Position intermediatePosition, Position targetPosition) {
        if (!((Board) board).isOnBoard(intermediatePosition) || !((Board) board).isOnBoard(targetPosition))
            return null;
        Cell intermediateCell = ((Board) board).cellAt(intermediatePosition);
        Cell beatCell = ((Board) board).cellAt(targetPosition);
        if (intermediateCell.piece == null || beatCell.piece != null) return null;

        Color2 playerColor = intermediateCell.piece.color == Color2.WHITE ? Color2.BLACK : Color2.WHITE;
        if (playerColor == targetColor) return new Move((Board) board, startPosition, targetPosition, MoveKind.BeatMove, intermediatePosition);
        return null;
    }

    /**
     * board.lastMovedFrom serves as a counter here and stays inactive while negative. Each call
     * adds one, and once it passes 10 under DrawRule.L5 or 32 under DrawRule.L16, both the counter
     * and board.result are cleared. E.g. under L5 a counter of 10 becomes 11, which exceeds 10, so
     * it goes to -1 and result to None.
     */
    public final void advanceDrawCounter() {
        Board board = (Board) this.board;
        if (board.lastMovedFrom >= 0) {
            ++board.lastMovedFrom;
            if (board.result == DrawRule.L5 && board.lastMovedFrom > 10 ||
                board.result == DrawRule.L16 && board.lastMovedFrom > 32) {
                board.lastMovedFrom = -1;
                board.result = DrawRule.None;
            }
        }
    }

    /**
     * Linear search on from and to only, returning the first match or null. When two captures
     * share both ends but jump different pieces, the earlier one in the list wins.
     */
    public final Move findMoveTo(List<Move> moves, Position from, Position to) {
        for (Move move : moves)
            if (move.from.sameAs(from) && move.to.sameAs(to))
                return move;
        return null;
    }

    /**
     * Builds a SideEvaluator for each colour on the same board and returns the requested side's
     * balance against the other, passing moveNumber straight through.
     */
    public final int evaluateMaterial(Color2 color, int moveNumber) {
        Evaluator whiteEvaluator = new SideEvaluator((Board) board, Color2.WHITE),
                  blackEvaluator = new SideEvaluator((Board) board, Color2.BLACK);
        if (color == Color2.BLACK) return blackEvaluator.balance(whiteEvaluator, moveNumber);
        else return whiteEvaluator.balance(blackEvaluator, moveNumber);
    }

    /**
     * Reduces the full sequences from generateCandidates to their first moves via
     * collectFirstMoves. An exception during generation is printed and not rethrown.
     */
    public final ArrayList<Move> generateMoves(MoveSequence previousSequence, Color2 allegiance, Cell specific, DirectionFilter filter) {
        ArrayList<MoveSequence> listOfMoves = null;
        try {
            listOfMoves = generateCandidates(previousSequence, allegiance, specific, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return collectFirstMoves(listOfMoves);
    }

    /**
     * King captures along one diagonal, with a look-ahead that prefers landing squares from which
     * the capture can go on. For each landing square it probes, without playing the move, the same
     * direction and then the two perpendicular diagonals, never the reverse. If any landing square
     * has a follow-up, only those are returned; otherwise all of them are. E.g. of landing squares
     * two and three steps away, if only the farther one sees another piece to jump, only that move
     * is returned.
     */
    public final ArrayList<Move> collectMultiCaptures(MoveSequence previousSequence, Color2 allegiance, Cell specific, int sideX, int sideY) {
        ArrayList<Move> moves = collectCapturesInDirection(previousSequence, allegiance, specific, sideX, sideY, false),
                   alreadyCaptured = new ArrayList<Move>();
        for (Move move: moves) {
            Cell selfCell = ((Board) board).cellAt(move.to);
            List<Move> nextCaptures = new ArrayList<Move>();
            // Each branch probes the same direction first and then its two perpendiculars,
            // stopping at the first probe that finds a capture, since only whether one exists
            // matters.
            if (sideX == -1 && sideY == -1) {
                nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, -1, -1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, -1, 1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, 1, -1, true));
            } else if (sideX == 1 && sideY == 1) {
                nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, 1, 1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, -1, 1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, 1, -1, true));
            } else if (sideX == 1 && sideY == -1) {
                nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, 1, -1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, 1, 1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, -1, -1, true));
            } else if (sideX == -1 && sideY == 1) {
                nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, -1, 1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, 1, 1, true));
                if (nextCaptures.size() == 0)
                    nextCaptures.addAll(collectCapturesInDirection(previousSequence, allegiance, selfCell, -1, -1, true));
            }
            if (nextCaptures.size() > 0)
                alreadyCaptured.add(move);
        }
        if (alreadyCaptured.size() > 0)
            return alreadyCaptured;
        return moves;
    }
    /**
     * Walks from specific along (sideX, sideY) while the square is on the board, holds no piece of
     * allegiance and is allowed by previousSequence; that check covers every square passed, the
     * jumped one included. The first opponent piece met becomes the captured square, each empty
     * square after it is a landing square, and the next occupied square ends the walk. E.g.
     * opponent, empty, empty, opponent gives two moves, while two opponents side by side give
     * none.
     */
    public final ArrayList<Move> collectCapturesInDirection(MoveSequence previousSequence, Color2 allegiance, Cell specific, int sideX, int sideY, boolean stopAfterOne) {
        ArrayList<Move> moves = new ArrayList<Move>();
        Position position = specific.square.offset(sideX, sideY), capturedPosition = null;
        while (((Board) board).isOnBoard(position) && (((Board) board).cellAt(position).piece == null || ((Board) board).cellAt(position).piece.color != allegiance) &&
               (previousSequence == null || previousSequence.allowsLandingOn(position))) {
            if (capturedPosition == null) {
                if (((Board) board).cellAt(position).piece != null && (((Board) board).cellAt(position).piece.color == Color2.WHITE ? Color2.BLACK : Color2.WHITE) == allegiance)
                    capturedPosition = position;
            } else {
                if (((Board) board).cellAt(position).piece != null || previousSequence != null && !previousSequence.allowsLandingOn(position))
                    break;
                moves.add(new Move((Board) board, specific.square, position, MoveKind.BeatMove, capturedPosition));
                if (stopAfterOne) return moves;
            }
            position = position.offset(sideX, sideY);
        }
        return moves;
    }

    /**
     * One SimpleMove for each empty square along the diagonal, up to the edge or the first
     * occupied square. E.g. three empty squares followed by a piece give three moves. Within this
     * class it is called only for kings.
     */
    public final ArrayList<Move> generateSimpleMoves(Cell cell, int sideX, int sideY) {
        ArrayList<Move> moves = new ArrayList<Move>();
        Position position = cell.square.offset(sideX, sideY);
        while (((Board) board).isOnBoard(position) && ((Board) board).cellAt(position).piece == null) {
            moves.add(new Move((Board) board, cell.square, position, MoveKind.SimpleMove, null));
            position = position.offset(sideX, sideY);
        }
        return moves;
    }

    /**
     * Expands chains like the plain chain expansion, but extends previousSequence with move before
     * recursing, so follow-up landing squares are checked against everything played so far. The
     * returned sequences start at move and leave out previousSequence. The move is taken back by
     * unmakeMove before returning.
     */
    public final ArrayList<MoveSequence> expandCaptureSequence(MoveSequence previousSequence, Move move) throws Exception {
        ArrayList<MoveSequence> result = new ArrayList<MoveSequence>();
        List<Move> intermediate;
        // Promotion is held back while playing so the follow-up search still sees a man; the flag
        // is set again only if nothing follows.
        if (move.promotes) {
            move.promotes = false;
            intermediate = makeMove(previousSequence, move, true);
            if (intermediate == null || intermediate.size() == 0) move.promotes = true;
        } else {
            intermediate = makeMove(previousSequence, move, true);
        }
        if (intermediate != null) {
            for (Move nextMove : intermediate) {
                // The copy of previousSequence serves only as history for the recursive call,
                // while newSequence starts fresh from move, so the history prefix never reaches
                // the result.
                MoveSequence nextSequence = new MoveSequence(previousSequence);
                nextSequence.moves.add(move);
                for (MoveSequence seq : expandCaptureSequence(nextSequence, nextMove)) {
                    MoveSequence newSequence = new MoveSequence(move);
                    newSequence.moves.addAll(seq.moves);
                    result.add(newSequence);
                }
            }
        } else {
            result.add(new MoveSequence(move));
        }
        unmakeMove(move);
        return result;
    }

    /**
     * Returns every complete move for allegiance as MoveSequences. When previousSequence is given
     * and no cell is, the search is pinned to the cell where its last move landed.
     */
    public final ArrayList<MoveSequence> generateCandidates(MoveSequence previousSequence, Color2 allegiance, Cell specific, DirectionFilter directionFilter) throws Exception {
        List<Move> moves1 = new ArrayList<Move>(),
                   moves2 = new ArrayList<Move>();
        if (previousSequence != null && specific == null)
            specific = ((Board) board).cellAt(previousSequence.last().to);
        List<Cell> cells = ((Board) board).cellOrder;

        if (specific != null) {
            cells = new ArrayList<Cell>();
            cells.add(specific);
        }

        for (Cell cell : cells) {
            if (cell.piece == null) continue;
            Piece piece = cell.piece;
            Position square = cell.square;

            if (piece.color != allegiance) continue;

            if (!piece.king) {
                // Rules for a normal checker.

                int moveAwayFromUs = TextUtils2.forwardStep(((Board) board).directionCode(allegiance));

                // Men capture by single jumps in all four diagonals, backward included, each gated
                // by the direction filter and by previousSequence accepting the target square.
                // Only the simple steps below use the forward direction.
                Position intermediatePosition;
                Position targetPosition;
                Move nextMove = null;
                List<Move> moves = new ArrayList<Move>();

                // top-left
                if (directionFilter == null || !directionFilter.excludes(-1, -1)) {
                    targetPosition = square.offset(-2, -2);
                    intermediatePosition = square.offset(-1, -1);
                    if (previousSequence == null || previousSequence.allowsLandingOn(targetPosition))
                        nextMove = tryBeatMove(allegiance, square, intermediatePosition, targetPosition);
                    if (nextMove != null) moves.add(nextMove);
                }

                // top-right
				if (directionFilter == null || !directionFilter.excludes(1, -1)) {
                    targetPosition = square.offset(2, -2);
                    intermediatePosition = square.offset(1, -1);
                    // nextMove is reset before each later direction; otherwise, when the landing
                    // check skips tryBeatMove, the jump found in an earlier direction would be
                    // added again.
                    nextMove = null;
                    if (previousSequence == null || previousSequence.allowsLandingOn(targetPosition))
                        nextMove = tryBeatMove(allegiance, square, intermediatePosition, targetPosition);
                    if (nextMove != null) moves.add(nextMove);
                }

                // bottom-left
                if (directionFilter == null || !directionFilter.excludes(-1, 1)) {
                    targetPosition = square.offset(-2, 2);
                    intermediatePosition = square.offset(-1, 1);
                    nextMove = null;
                    if (previousSequence == null || previousSequence.allowsLandingOn(targetPosition))
                        nextMove = tryBeatMove(allegiance, square, intermediatePosition, targetPosition);
                    if (nextMove != null) moves.add(nextMove);
                }

                // bottom-right
                if (directionFilter == null || !directionFilter.excludes(1, 1)) {
                    targetPosition = square.offset(2, 2);
                    intermediatePosition = square.offset(1, 1);
                    nextMove = null;
                    if (previousSequence == null || previousSequence.allowsLandingOn(targetPosition))
                        nextMove = tryBeatMove(allegiance, square, intermediatePosition, targetPosition);
                    if (nextMove != null) moves.add(nextMove);
                }

                moves2.addAll(moves);

                // If no beating moves available... find any simple moves...
                if (moves2.size() == 0 && directionFilter == null && previousSequence == null) {
                    // Simple steps are allowed only at the start of a turn: no filter, no previous
                    // sequence and no capture found so far in the scan. Each step goes one square
                    // diagonally toward moveAwayFromUs.
                    if (((Board) board).isOnBoard((targetPosition = square.offset(-1, moveAwayFromUs))) &&
                        ((Board) board).cellAt(targetPosition).piece == null)
                        moves1.add(new Move((Board) board, square, targetPosition, MoveKind.SimpleMove, null));
                    if (((Board) board).isOnBoard((targetPosition = square.offset(1, moveAwayFromUs))) &&
                        ((Board) board).cellAt(targetPosition).piece == null)
                        moves1.add(new Move((Board) board, square, targetPosition, MoveKind.SimpleMove, null));
                }

            } else {
                // Rules for a king.

                // bottom-left
                if (directionFilter == null || !directionFilter.excludes(-1, 1)) {
                    // Each diagonal not excluded by the filter gets its own collectMultiCaptures
                    // call, so landing squares that keep the chain going are preferred within each
                    // diagonal.
                    moves2.addAll(collectMultiCaptures(previousSequence, allegiance, cell, -1, 1));
                }

                // top-left
                if (directionFilter == null || !directionFilter.excludes(-1, -1)) {
                    moves2.addAll(collectMultiCaptures(previousSequence, allegiance, cell, -1, -1));
                }

                // bottom-right
                if (directionFilter == null || !directionFilter.excludes(1, 1)) {
                    moves2.addAll(collectMultiCaptures(previousSequence, allegiance, cell, 1, 1));
                }

                // top-right
                if (directionFilter == null || !directionFilter.excludes(1, -1)) {
                    moves2.addAll(collectMultiCaptures(previousSequence, allegiance, cell, 1, -1));
                }

                // If no beating moves available... find any simple moves...
                if (moves2.size() == 0 && directionFilter == null && previousSequence == null) {
                    moves1.addAll(generateSimpleMoves(cell, 1, -1));
                    moves1.addAll(generateSimpleMoves(cell, -1, 1));
                    moves1.addAll(generateSimpleMoves(cell, -1, -1));
                    moves1.addAll(generateSimpleMoves(cell, 1, 1));
                }

            } // end IS KING section
        }

        // Capture is mandatory: any capture found discards every simple move, including those
        // added for pieces scanned before it.
        if (moves2.size() > 0) moves1 = moves2;

        ArrayList<MoveSequence> result = new ArrayList<MoveSequence>();
        ArrayList<MoveSequence> currentSequence = new ArrayList<MoveSequence>();

        for (Move move1 : moves1) {
            if (move1.kind == MoveKind.SimpleMove) {
                currentSequence.add(new MoveSequence(move1));
            } else {
                currentSequence.addAll(expandCaptureSequence(previousSequence, move1));
            }
        }

        result = currentSequence;

        // Every sequence then starts with a capture, so testing the first is enough. With
        // preferCaptures off, chains are returned without pruneToLongest.
        if (preferCaptures && result.size() > 0 && result.get(0).moves.get(0).kind == MoveKind.BeatMove) {
            pruneToLongest(result);
        }

        return result;
    }

    /**
     * Plays a chosen sequence on the board, making each move in order with no follow-up search and
     * no history. Nothing is undone here; undoSequence reverses it.
     */
    public final void playMoves(MoveSequence seq) throws Exception {
        if (seq == null)
            throw new Exception("Argument exception");

        for (Move m : seq.moves)
            makeMove(null, m, false);
    }

    /**
     * Plays move on the board in place. For a capture with predict set, it returns the first moves
     * of follow-up captures from the landing cell, searched with the move's DirectionFilter and
     * previousSequence. Otherwise it returns null, which tells expandCaptureSequence the chain
     * ends.
     */
    @SneakyThrows
    public final List<Move> makeMove(MoveSequence previousSequence, Move move, boolean predict) {
        List<Move> moves = null;
        Cell selfCell;

        if (move == null) throw new Exception();
        Position startPosition = move.from;

        switch (move.kind) {
            case BeatMove:
                selfCell = ((Board) board).cellAt(move.to);
                selfCell.replacePiece(((Board) board).cellAt(startPosition).piece);

                ((Board) board).cellAt(startPosition).piece = null;

                ((Board) board).cellAt(move.via).piece = null;

                if (move.promotes)
                    selfCell.promote();

                if (!predict) break;

                Cell start = ((Board) board).cellAt(move.to);
                moves = generateMoves(previousSequence, start.piece.color, start, new DirectionFilter(move));
                // An empty list, or one led by a simple move, becomes null, so callers test only
                // for null.
                if (moves.size() == 0 || (moves.size() > 0 && moves.get(0).kind == MoveKind.SimpleMove))
                    moves = null;

                break;
            case SimpleMove:

                selfCell = ((Board) board).cellAt(move.to);
                selfCell.replacePiece(((Board) board).cellAt(startPosition).piece);

                ((Board) board).cellAt(startPosition).piece = null;

                if (move.promotes)
                    selfCell.promote();
                break;
            default:
                throw new Exception();
        }
        return moves;
    }

    /**
     * Inverse of makeMove: the piece goes from to back to from and is demoted when promotes is
     * set. For a capture, move.captured is put back on the via square.
     */
    public final void unmakeMove(Move move) throws Exception {
        if (move == null) throw new Exception("Argument exception");

        Position startPosition;

        startPosition = move.from;
        ((Board) board).cellAt(startPosition).replacePiece(((Board) board).cellAt(move.to).piece);

        ((Board) board).cellAt(move.to).piece = null;

        if (move.promotes)
            ((Board) board).cellAt(startPosition).demote();

        if (move.kind == MoveKind.BeatMove) {
            ((Board) board).cellAt(move.via).setPiece(move.captured);
        }
    }

    /**
     * Takes back a played sequence last move first, working on a reversed copy so seq is
     * unchanged. The order matters because each unmake reads the piece at its move's to square,
     * which is only correct once every later move is undone. Null or empty sequences are rejected.
     */
    public final void undoSequence(MoveSequence seq) throws Exception {
        if (seq == null || seq.moves.size() == 0)
            throw new Exception("Argument exception");

        List<Move> moves = new ArrayList<Move>(seq.moves);
        Collections.reverse(moves);
        for (Move move : moves)
            unmakeMove(move);
    }
}
