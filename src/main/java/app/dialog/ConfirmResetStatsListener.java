/*
 * Runs once the reset is confirmed. It clears the listing flag, empties the saved games, their
 * title index and the category list, clears the last category, and writes both back to storage. It
 * then closes and reopens the load dialog so it shows the emptied state.
 */
package app.dialog;

import android.view.View;

import java.util.List;

import app.callback.GameCallback;
import elmelio.icheckers.IChAppActivity;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.SavedBoardGame;

public final class ConfirmResetStatsListener implements View.OnClickListener {
    public ConfirmResetStatsListener(final GameCallback callback, final IChAppActivity activity, final BoardGameActivity activityGames, final LoadGameDialog dialog) {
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
    public void onClick(final View v) {
        final BoardGameActivity activityGames = this.gameManager;
        activityGames.setShowPdnGames(false);

        // The returned lists are cleared in place before the matching save call. gamesByTitle is
        // cleared as well, so no title lookup outlives the emptied list.
        final List<SavedBoardGame> savedGames1 = activityGames.getSavedGames();
        savedGames1.clear();
        activityGames.gamesByTitle.clear();
        activityGames.saveSavedGames();

        final List<String> categories1 = activityGames.getSavedGamesCategories();
        categories1.clear();
        activityGames.saveLastCategory(null);
        activityGames.saveCategories();

        this.dialog.dismiss();

        LoadGameDialog.showLoadDialog(this.activity, this.activity, activityGames, this.callback);
    }
}
