/*
 * Listener used as the board's composition limit callback in GamePositionActivity. When called, it
 * shows a long toast with the too-many-compositions message.
 */
package elmelio.ui.games;

import android.widget.Toast;

import app.game.PuzzleGame;
import elmelio.icheckers.R;

public final class TooManyCompositionsListener implements DoneListener {
    public final BoardGameActivity game;
    public final GamePositionActivity activity;

    public TooManyCompositionsListener(PuzzleGame puzzleGame, GamePositionActivity gamePositionActivity) {
        this.game = puzzleGame;
        this.activity = gamePositionActivity;
    }

    @Override public final void onDone() {
        // The text comes from the game's resources, while the toast is shown on the position
        // activity.
        String tooManyMessage = this.game.resources.getString(R.string.term_message_composition_to_many);
        Toast.makeText(this.activity, tooManyMessage, Toast.LENGTH_LONG).show();
    }
}
