/*
 * Starts renaming a saved game. GameTitleParser splits the stored title into its title and
 * category parts, which prefill the category dialog together with the existing categories. A
 * GameRenameCallback bound to the game, the manager and the last category button receives the
 * outcome, with a ResultHandler built with code 8 beside it.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

import java.util.List;

import app.levels.GameTitleParser;
import app.rename.GameRenameCallback;
import app.result.ResultHandler;
import elmelio.icheckers.IChAppActivity;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.SavedBoardGame;

public final class RenameGameClickListener implements View.OnClickListener {
    public RenameGameClickListener(final IChAppActivity activity, final BoardGameActivity gameManager, final SavedBoardGame savedGame, final Button lastCategoryButton) {
        this.activity = activity;
        this.gameManager = gameManager;
        this.savedGame = savedGame;
        this.button = lastCategoryButton;
    }

    public final BoardGameActivity gameManager;
    public final IChAppActivity activity;
    public final SavedBoardGame savedGame;
    public final Button button;

    @Override
    public void onClick(View v) {
        final BoardGameActivity activityGames = gameManager;
        final List<String> categories = activityGames.getSavedGamesCategories();
        final SavedBoardGame renameGame = savedGame;
        // Both parts come from the same Title string, so the dialog shows what the title holds at
        // the moment of the tap.
        final String title = GameTitleParser.parseTitle(renameGame.Title);
        final String category = GameTitleParser.parseCategory(renameGame.Title);
        final GameRenameCallback renameCallback = new GameRenameCallback(renameGame, activityGames, button);
        final ResultHandler resultHandler = new ResultHandler(activityGames, 8);
        CategoryDialog.showCategoryDialog(activity, title, category, categories, renameCallback, resultHandler);
    }
}
