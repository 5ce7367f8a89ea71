package animation;

import app.game.CheckersScreen;

import checkers.Piece;

/**
 * Runs when the animation of a move ends: a piece promoted by the move gets its king figure.
 */
public final class PromotionCallback {
    public final CheckersScreen screen;
    public final Piece piece;

    public PromotionCallback(CheckersScreen screen, Piece piece) {
        this.screen = screen;
        this.piece = piece;
    }

    public void call(Object result) {
        if (piece != null) {
            screen.boardView.finishMove(piece);
        }
    }
}
