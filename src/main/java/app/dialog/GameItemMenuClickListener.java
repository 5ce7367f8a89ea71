/*
 * Shows the action menu for one saved-game row. Entries are added in a fixed order, and only where
 * they apply. Analyse appears when pdnOpen is set, and play always appears. Rename and remove
 * appear only for games that are not ImportedGame. Position appears when positionEditEnabled is
 * set, and export when pdnExportEnabled is set. The choice goes to GameMenuActionHandler, which
 * gets the same references so it can act on the game, the dialog and the row.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import app.callback.GameCallback;
import app.menu.ActionMenu;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.ImportedGame;
import elmelio.ui.games.SavedBoardGame;

public final class GameItemMenuClickListener implements View.OnClickListener {
    public GameItemMenuClickListener(final IChAppActivity activity, final Context context, final BoardGameActivity activityBoardGames, final List withGames, final SavedBoardGame selectedGame, final LoadGameDialog dialog, final LinearLayout itemContainer, final GameCallback callback, final LinearLayout itemView, final Button lastCategoryButton) {
        this.activity = activity;
        this.gameManager = activityBoardGames;
        this.games = withGames;
        this.savedGame = selectedGame;
        this.dialog = dialog;
        this.itemContainer = itemContainer;
        this.callback = callback;
        this.layout = itemView;
        this.button = lastCategoryButton;
    }

    public final IChAppActivity activity;
    public final GameCallback callback;
    public final BoardGameActivity gameManager;
    public final List games;
    public final SavedBoardGame savedGame;
    public final LoadGameDialog dialog;
    public final LinearLayout itemContainer;
    public final LinearLayout layout;
    public final Button button;

    @Override
    public void onClick(final View v) {
        // Example: an imported game with pdnOpen true and both other flags false gets only analyse
        // and play.
        final boolean imported = this.savedGame instanceof ImportedGame;
        final ActionMenu actionMenu = new ActionMenu(this.activity);
        if (this.gameManager.pdnOpen) {
            actionMenu.addItem(R.string.term_button_analyse, false, false);
        }
        actionMenu.addItem(R.string.term_button_play, false, false);
        if (!imported) {
            actionMenu.addItem(R.string.term_button_rename, false, false);
        }
        if (this.gameManager.positionEditEnabled) {
            actionMenu.addItem(R.string.term_menu_my_game_position, false, false);
        }

        if (this.gameManager.pdnExportEnabled) {
            actionMenu.addItem(R.string.term_button_export_to_pdn, false, false);
        }

        if (!imported) {
            actionMenu.addItem(R.string.term_button_remove, false, false);
        }

        // The handler branches on the string resource id, not on the position, so skipped entries
        // do not shift the meaning of the others.
        actionMenu.show(new GameMenuActionHandler(this.callback, this.savedGame, this.dialog, this.gameManager, this.activity, this.button, this.games, this.itemContainer, this.layout));
    }
}
