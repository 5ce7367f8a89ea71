package app.dialog;

import app.game.CheckersScreen;
import app.levels.GameTitleParser;
import app.result.ResultHandler;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Saves the running game under the title and category chosen in the category dialog: the game
 * joins the saved games and its category in the index, and the saved games are stored.
 */
public final class SaveGameCallback implements CategoryCallback {
    public final CheckersScreen screen;
    public final BoardGameActivity gameManager;

    public SaveGameCallback(CheckersScreen screen, BoardGameActivity gameManager) {
        this.screen = screen;
        this.gameManager = gameManager;
    }

    /**
     * Opens the category dialog on an empty title and the last chosen category; a category made
     * there is added to the stored categories.
     */
    public static void show(CheckersScreen screen, BoardGameActivity gameManager) {
        String category = gameManager.preferences.getString("SavedGamesLastCategoryKey2", null);
        CategoryDialog.showCategoryDialog(screen.mainActivity, "", category, gameManager.getSavedGamesCategories(), new SaveGameCallback(screen, gameManager), new ResultHandler(gameManager, 8));
    }

    @Override
    public void onChosen(String gameName, String category) {
        SavedBoardGame game = screen.createSavedGame();
        // No game is running yet.
        if (game == null) {
            return;
        }
        game.Title = GameTitleParser.compose(gameName, category);
        // Saved games are listed from the plain list, not the PDN one.
        gameManager.setShowPdnGames(false);
        gameManager.getSavedGames().add(game);
        gameManager.indexGame(game);
        gameManager.saveLastCategory(category);
        gameManager.saveSavedGames();
    }
}
