/*
 * Draughts game on a 10-square board that links both players to itself and keeps two move lists.
 * refreshBoard computes the legal moves from the history run of the side to move.
 * filterForcedMoves then rebuilds the pending candidate sequences and drops any whose first move
 * matches no legal move. AiMoveRunner reads that pending list to choose its moves.
 */
package app.game.ai;

import checkers.CheckersGame;
import checkers.Move;
import checkers.MoveSequence;
import checkers.PlayerState;

import ia.GameStatus;
import core.Position;

public final class GameController
        extends CheckersGame {

    public GameController(StandardBoard settings,
                   PlayerState player1,
                   PlayerState player2) {
        super();
        status = GameStatus.NotStarted;
        endView = null;
        moveView = null;
        replayView = null;
        toastView = null;
        boardView = null;
        rules = null;
        pending = null;
        legalMoves = null;
        history = null;

        this.settings = settings;
        firstPlayer = player1;
        // getClass is called only so that a null player fails here with a NullPointerException
        // before it is linked.
        firstPlayer.getClass();
        player1.game = this;
        this.secondPlayer = player2;
        secondPlayer.getClass();
        player2.game = this;
        this.rules = new DraughtsMoveGenerator(this.settings);
        // Sets a static field, so the size applies to every Position, not just this game.
        Position.boardSize = 10;
    }

    @Override
    public void refreshBoard() {
        MoveSequence line = history.runOf(sideToMove);
        legalMoves = rules.generateMoves(line, sideToMove,
                null, null);
        // legalMoves is assigned first, so the filter has something to compare the candidates
        // against.
        filterForcedMoves(true);
    }

    public void filterForcedMoves(boolean forceEndTransformationInCapture) {
        try {
            MoveSequence lastMoveLine = history.runOf(sideToMove);
            pending = rules.generateCandidates(lastMoveLine,
                    sideToMove, null, null);
            // Without the flag, or when no legal moves have been computed yet, every candidate is
            // kept.
            if ((forceEndTransformationInCapture) && (legalMoves != null)) {
                for (int i = 0; i < pending.size(); i++) {
                    MoveSequence seq = (MoveSequence) pending.get(i);
                    boolean matchesPossableMoves = false;

                    for (Move legalMove : legalMoves) {
                        boolean differInTransform = legalMove
                                .matches((Move) seq.moves.get(0));
                        if (differInTransform) {
                            matchesPossableMoves = true;
                        }
                    }
                    if (!matchesPossableMoves) {
                        pending.remove(i);
                        // Stay on the same index, the next sequence has moved into it.
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed; pending keeps whatever was last assigned to it.
            e.printStackTrace();
        }
    }
}
