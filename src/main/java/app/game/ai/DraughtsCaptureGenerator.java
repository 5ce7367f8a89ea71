/*
 * Generates legal draughts moves for one side on a DraughtsBoard and plays them out on that same
 * board. generateCaptures scans the side's pieces, or one given cell, and collects capture moves.
 * Simple moves are kept only when no capture exists and no direction filter is given. Each capture
 * is grown into full chains by expandCaptureChain, which applies the move with
 * makeMoveAndContinue, recurses into the follow-up captures and takes the move back with undoMove.
 * The board is shared mutable state, so every make must be matched by an undo, in reverse order.
 */
package app.game.ai;

import checkers.Board;
import checkers.Cell;
import checkers.DirectionFilter;
import checkers.DraughtsBoard;
import checkers.Move;
import checkers.MoveSearch;
import checkers.MoveSequence;
import checkers.Piece;

import core.Color2;
import core.MoveKind;
import core.Position;
import core.TextUtils2;

import engine.MoveGenerator;

import java.util.ArrayList;
import java.util.List;

public final class DraughtsCaptureGenerator extends MoveGenerator {
    public DraughtsCaptureGenerator(DraughtsBoard board) {
        super(board);
    }

    /**
     * Reduces the sequences from generateCaptures to their first moves through
     * MoveSearch.collectFirstMoves. Any exception raised during generation is swallowed here, so
     * callers never see an error from this method.
     */
    @Override
    public final ArrayList getLegalMoves(Color2 side, DirectionFilter filter, Cell cell) {
        ArrayList moves = null;
        try {
            moves = generateCaptures(side, filter, cell);
        } catch (Exception e) {
        }

        return MoveSearch.collectFirstMoves(moves);
    }

    @Override
    public final List<MoveSequence> listMoves(Color2 side)
    { throw null; }

    /**
     * Always asks for the follow-up search, so the result is the further captures from the landing
     * square, or null when the chain ends or the move was simple.
     */
    @Override
    public final List<Move> continueCapture(Move move) throws Exception {
        return makeMoveAndContinue(move, true);
    }

    /**
     * Applies move to the board in place. Only a capture played with indicate set can return a
     * list: the captures that may follow from the landing square. Every other case returns null,
     * so a null result means the turn is over.
     */
    @Override
    public final List<Move> makeMoveAndContinue(Move move, boolean indicate)
            throws Exception {
        if (move == null)
            throw new Exception();

        List<Move> moves = null;
        Cell selfCell;
        Position startPosition = move.from;
        Cell start;

        switch (move.kind) {
            case SimpleMove:
                selfCell = ((Board) board).cellAt(move.to);
                selfCell.replacePiece(((Board) board).cellAt(startPosition).piece);
                ((Board) board).cellAt(startPosition).piece = null;

                if (move.promotes)
                    selfCell.promote();

                break;
            case BeatMove:
                selfCell = ((Board) board).cellAt(move.to);
                selfCell.replacePiece(((Board) board).cellAt(startPosition).piece);
                ((Board) board).cellAt(startPosition).piece = null;

                // Remove beaten token
                ((Board) board).cellAt(move.via).piece = null;

                if (move.promotes)
                    selfCell.promote();

                if (!indicate)
                    break;

                // Predict additional capture chain
                start = ((Board) board).cellAt(move.to);
                // The DirectionFilter built from the move restricts the follow-up search from the
                // landing cell, and generateCaptures adds no simple moves once a filter is given.
                moves = getLegalMoves(start.piece.color, new DirectionFilter(move), start);

                // A list that is empty or led by a simple move is turned into null, the single
                // signal that the chain stops here.
                if (moves.size() == 0
                        || ((moves.size() > 0) && (moves.get(0).kind == MoveKind.SimpleMove))) {
                    moves = null;
                }

                break;
            default:
                // Only SimpleMove and BeatMove are played; any other kind throws before the board
                // is touched.
                throw new Exception();
        }

        return moves;
    }

    /**
     * Reverses a move made by makeMoveAndContinue. The piece goes back from to to from, a
     * promotion is reversed with demote, and for a capture move.captured is put back on the via
     * square. Chain moves must be undone last first, because each undo reads the piece standing on
     * move.to.
     */
    @Override
    public final void undoMove(Move move)
            throws Exception {
        if (move == null)
            throw new Exception("Argument exception");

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
     * Returns every capture chain that starts with move, each as a MoveSequence beginning with
     * move itself. The move is taken back through undoMove before returning.
     */
    public final ArrayList<MoveSequence> expandCaptureChain(Move move)
            throws Exception {
        ArrayList<MoveSequence> ret = new ArrayList<MoveSequence>();
        List<Move> movesCaptureWise;

        // The promotes flag is cleared before playing, so the piece is not crowned and the
        // follow-up search treats it as a man. The flag is restored only when no further capture
        // follows, so a chain that continues records this step as non-promoting.
        if (move.promotes) {
            move.promotes = false;
            movesCaptureWise = makeMoveAndContinue(move, true);
            if ((movesCaptureWise == null)
                    || (movesCaptureWise.size() == 0)) {
                move.promotes = true;
            }
        } else {
            movesCaptureWise = makeMoveAndContinue(move, true);
        }

        // Each follow-up is expanded recursively and this move is put in front of every resulting
        // chain. E.g. two follow-ups, one ending at once and one with two branches, give three
        // sequences of lengths 2, 3 and 3.
        if (movesCaptureWise != null) {
            for (Move movePromise : movesCaptureWise) {
                for (MoveSequence seq : expandCaptureChain(movePromise)) {
                    MoveSequence seq2 = new MoveSequence();
                    seq2.moves.add(move);
                    seq2.moves.addAll(seq.moves);
                    ret.add(seq2);
                }
            }
        } else {
            MoveSequence sequence = new MoveSequence();
            sequence.moves.add(move);
            ret.add(sequence);
        }

        undoMove(move);
        return ret;
    }

    public final ArrayList generateCaptures(Color2 side, DirectionFilter filter,
            Cell cell) throws Exception {
        ArrayList<Move> moves1 = new ArrayList<Move>();
        ArrayList<Move> moves2 = new ArrayList<Move>();

        // Without a specific cell the whole board is scanned in cellOrder. With one, only that
        // cell is examined, which keeps continuation searches on the capturing piece.
        ArrayList<Cell> cells = ((Board) board).cellOrder;
        if (cell != null) {
            cells = new ArrayList<Cell>();
            cells.add(cell);
        }

        for (Cell cell2 : cells) {
            if (cell2.piece == null)
                continue;

            Piece piece = cell2.piece;
            Position square = cell2.square;

            if (piece.color != side)
                continue;

            if (!piece.king) {
                ArrayList<Move> moves;
                // which is the row step toward this side's forward direction; it is used only for
                // the two simple man steps below.
                int which = TextUtils2.forwardStep(((Board) board).directionCode(side));
                moves = generateManCaptures(side, filter, cell2);
                moves2.addAll(moves);

                // If no beating moves available... find any simple moves...
                if (moves2.size() == 0 && filter == null) {
                    Position target;

                    // The check reads moves2 for the whole scan so far, so once any earlier piece
                    // has a capture, later pieces skip simple moves. Simple moves gathered before
                    // that point are discarded at the end anyway.
                    if (((Board) board)
                            .isOnBoard((target = square.offset(-1, which)))
                            && ((Board) board).cellAt(target).piece == null) {
                        moves1.add(new Move((Board) board, cell2.square, target,
                                MoveKind.SimpleMove, null));
                    }

                    if (((Board) board)
                            .isOnBoard((target = square.offset(1, which)))
                            && ((Board) board).cellAt(target).piece == null)
                    {
                        moves1.add(new Move((Board) board, cell2.square, target,
                                        MoveKind.SimpleMove, null));
                    }
                }
            } else {
                // bottom-left
                if (filter == null || !filter.excludes(-1, 1)) {
                    moves2.addAll(collectKingCaptures(side, cell2, -1, 1));
                }

                // top-left
                if (filter == null || !filter.excludes(-1, -1)) {
                    moves2.addAll(collectKingCaptures(side, cell2, -1, -1));
                }

                // bottom-right
                if (filter == null || !filter.excludes(1, 1)) {
                    moves2.addAll(collectKingCaptures(side, cell2, 1, 1));
                }

                // top-right
                if (filter == null || !filter.excludes(1, -1)) {
                    moves2.addAll(collectKingCaptures(side, cell2, 1, -1));
                }

                // If no beating moves available... find any simple moves...
                if (moves2.size() == 0 && filter == null) {
                    // A king slides any distance along each diagonal until the board edge or the
                    // first occupied square.
                    moves1.addAll(generateSimpleMoves(cell2, 1, -1));
                    moves1.addAll(generateSimpleMoves(cell2, -1, 1));
                    moves1.addAll(generateSimpleMoves(cell2, -1, -1));
                    moves1.addAll(generateSimpleMoves(cell2, 1, 1));
                }
            } // end IS KING section
        }

        // Capture is compulsory: if any capture was found, every simple move is discarded.
        if (moves2.size() > 0)
            moves1 = moves2;

        ArrayList<MoveSequence> ret = new ArrayList<MoveSequence>();
        ArrayList<MoveSequence> currentSequence = new ArrayList<MoveSequence>();

        for (Move move1 : moves1) {
            if (move1.kind == MoveKind.SimpleMove) {
                currentSequence.add(new MoveSequence(move1));
            } else {
                currentSequence.addAll(expandCaptureChain(move1));
            }
        }

        ret = currentSequence;

        // After the replacement above, a leading capture means every sequence is a capture chain,
        // and only then are they passed to MoveSearch.pruneToLongest.
        if (ret.size() > 0) {
            if (ret.get(0).moves.get(0).kind == MoveKind.BeatMove) {
                MoveSearch.pruneToLongest(ret);
            }
        }

        return ret;
    }

}
