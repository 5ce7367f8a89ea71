package app.rename;

import android.widget.Button;

import java.util.List;

import app.dialog.CategoryCallback;
import app.dialog.LoadGameDialog;
import app.levels.GameTitleParser;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Writes a new title and category into a saved game: the game moves to its new category in the
 * index, the saved games are stored, and the game's button in the list shows the new label.
 */
public final class GameRenameCallback implements CategoryCallback {
    public final SavedBoardGame game;
    public final BoardGameActivity gameManager;
    public final Button button;

    public GameRenameCallback(SavedBoardGame game, BoardGameActivity gameManager, Button button) {
        this.game = game;
        this.gameManager = gameManager;
        this.button = button;
    }

    @Override
    public void onChosen(String gameName, String category) {
        String oldCategory = GameTitleParser.parseCategory(game.Title);
        if (oldCategory != null && gameManager.gamesByTitle.containsKey(oldCategory)) {
            ((List) gameManager.gamesByTitle.get(oldCategory)).remove(game);
        }
        game.Title = GameTitleParser.compose(gameName, category);
        gameManager.indexGame(game);
        gameManager.saveLastCategory(category);
        gameManager.saveSavedGames();
        button.setText(LoadGameDialog.buildGameLabel(gameManager, game));
    }
}
