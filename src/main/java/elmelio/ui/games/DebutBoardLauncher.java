package elmelio.ui.games;

import android.app.Activity;
import android.content.Intent;

import app.game.ai.Opening;

/**
 * Opens the opening screen for the opening chosen in the picker. The screen reads the opening
 * from BoardGameActivity.pendingPosition.
 */
public final class DebutBoardLauncher {
    public final Activity activity;

    public DebutBoardLauncher(Activity activity) {
        this.activity = activity;
    }

    public final void launch(Opening opening) {
        BoardGameActivity.pendingPosition = opening;
        this.activity.startActivity(new Intent(this.activity, BoardGameDebutActivity.class));
    }
}
