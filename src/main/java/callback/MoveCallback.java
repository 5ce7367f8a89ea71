package callback;

import app.game.CheckersScreen;

import checkers.Move;

import core.MoveKind;

import elmelio.icheckers.R;

/**
 * Runs when the animation of a move starts: the captured piece leaves the board and the move
 * sound plays.
 */
public final class MoveCallback {
    public final CheckersScreen screen;
    public final Move move;

    public MoveCallback(CheckersScreen screen, Move move) {
        this.screen = screen;
        this.move = move;
    }

    public void call(Object result) {
        if (move.kind == MoveKind.BeatMove && move.via != null) {
            screen.boardView.removeFigure(move.via.x, move.via.y, true);
        }
        if (screen.renderer != null) {
            screen.renderer.play(screen.renderer.load(R.raw.sound_drop));
        }
    }
}
