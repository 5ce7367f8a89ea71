/*
 * Opens the position screen for a saved game: the game is stored in the shared
 * AppSettings.dialogCache, GamePositionActivity is started, and the load dialog is closed.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import app.ads2.AppSettings;
import elmelio.icheckers.IChAppActivity;
import elmelio.ui.games.GamePositionActivity;
import elmelio.ui.games.SavedBoardGame;

public final class EditGameClickListener implements View.OnClickListener {
    public EditGameClickListener(final SavedBoardGame game, final IChAppActivity activity, final LoadGameDialog dialog) {
        this.game = game;
        this.activity = activity;
        this.dialog = dialog;
    }

    public final SavedBoardGame game;
    public final IChAppActivity activity;
    public final LoadGameDialog dialog;

    @Override
    public void onClick(final View v) {
        // Set before startActivity, so the cached game is already in place when the new screen
        // starts.
        AppSettings.dialogCache.setPositionGame(this.game);
        this.activity.startActivity(new Intent(this.activity, GamePositionActivity.class));
        this.dialog.dismiss();
    }
}
