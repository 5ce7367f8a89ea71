/*
 * Deletes one saved game from the load dialog: its row view is taken out of the list container,
 * and the game is removed through the game manager.
 */
package app.dialog;

import android.view.View;
import android.widget.LinearLayout;

import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.SavedBoardGame;

public final class DeleteGameClickListener implements View.OnClickListener {
    public DeleteGameClickListener(final LinearLayout listView, final LinearLayout linearLayout, final BoardGameActivity activityGames, final SavedBoardGame savedGame) {
        this.container = listView;
        this.itemView = linearLayout;
        this.gameManager = activityGames;
        this.game = savedGame;
    }

    public final LinearLayout container;
    public final LinearLayout itemView;
    public final BoardGameActivity gameManager;
    public final SavedBoardGame game;

    @Override
    public void onClick(final View v) {
        // The row is removed first, so it leaves the screen even if the manager call throws.
        this.container.removeView(this.itemView);
        this.gameManager.removeSavedGame(this.game);
    }
}
