/*
 * Opens a saved game for review: the game is placed in the game manager's currentGame field, the
 * review activity is started, and the load dialog is closed.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import elmelio.icheckers.IChAppActivity;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.SavedBoardGame;

public final class AnalyzeGameClickListener implements View.OnClickListener {
    public AnalyzeGameClickListener(final BoardGameActivity activityGames, final SavedBoardGame savedGame, final IChAppActivity activity, final LoadGameDialog dialog) {
        this.gameManager = activityGames;
        this.game = savedGame;
        this.activity = activity;
        this.dialog = dialog;
    }

    public final BoardGameActivity gameManager;
    public final SavedBoardGame game;
    public final IChAppActivity activity;
    public final LoadGameDialog dialog;

    @Override
    public void onClick(final View v) {
        // The game is handed over through this field, not through the Intent, so it is assigned
        // before startActivity runs.
        this.gameManager.currentGame = this.game;
        this.activity.startActivity(new Intent(this.activity, BoardGameReviewActivity.class));
        this.dialog.dismiss();
    }
}
