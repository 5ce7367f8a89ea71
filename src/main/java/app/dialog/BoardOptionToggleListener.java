/*
 * Switches the load dialog between its two listings. The checked state is stored on the game
 * manager. The open dialog is then closed, and a new one is built from the same activity, manager
 * and callback so the list matches the new state.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.callback.GameCallback;
import elmelio.icheckers.IChAppActivity;
import elmelio.ui.games.BoardGameActivity;

public final class BoardOptionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public BoardOptionToggleListener(final GameCallback callback, final IChAppActivity activity, final BoardGameActivity activityGames, final LoadGameDialog dialog) {
        this.gameManager = activityGames;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    public final BoardGameActivity gameManager;
    public final LoadGameDialog dialog;
    public final IChAppActivity activity;
    public final GameCallback callback;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final BoardGameActivity activityGames = this.gameManager;
        // The flag is stored first, so the dialog rebuilt below sees the new value.
        activityGames.setShowPdnGames(isChecked);
        this.dialog.dismiss();

        LoadGameDialog.showLoadDialog(this.activity, this.activity, activityGames, this.callback);
    }
}
