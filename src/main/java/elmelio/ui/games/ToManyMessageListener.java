/*
 * Shows the composition-limit message as a long toast on the compose activity when the editor's
 * limit listener fires; the text is read through the game's context, not the activity's.
 */
package elmelio.ui.games;

import app.game.PuzzleGame;

import android.widget.Toast;

import elmelio.icheckers.R;

public final class ToManyMessageListener implements DoneListener {

	public final PuzzleGame				game;
	public final ComposeBoardActivityV2	activity;

	public ToManyMessageListener(PuzzleGame game, ComposeBoardActivityV2 activity) {
		this.game = game;
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		String message = game.context.getString(R.string.term_message_composition_to_many);
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
