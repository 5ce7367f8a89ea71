/*
 * Loads a saved game into the checkers screen. loadGame sets the player's colour and the
 * single-player flag on the saved game, and optionally its starting side, then hands the game to
 * the screen; if that throws, an error dialog is shown.
 */
package app.game;

import app.ui.BaseDialog;
import core.Color2;
import elmelio.icheckers.R;
import elmelio.ui.games.SavedBoardGame;

public final class GameLoader
{
    public final CheckersScreen screen;
    
    public final SavedBoardGame savedGame;
    
    public final boolean restoreSettings;
    
    public GameLoader(CheckersScreen screen, SavedBoardGame savedGame, boolean restoreSettings)
    {
        this.screen = screen;
        this.savedGame = savedGame;
        this.restoreSettings = restoreSettings;
    }

    public final void loadGame(Color2 color, boolean beginWhites) {
        this.savedGame.MyColorIsWhite = (color == Color2.WHITE);
        this.savedGame.IsSinglePlayer = screen.stats.preferences.getBoolean("IsSinglePlayer", true);

        // Without restoreSettings the saved game keeps its own BeginWhites value.
        if(this.restoreSettings) {
            this.savedGame.BeginWhites = beginWhites;
        }
        
        try
        {
            screen.loadGame(this.savedGame);
            // Returning here skips the error message, and any exception falls through to it.
            return;
        }
        catch (Exception e)
        {

        }

        BaseDialog.showMessage(screen.activity, R.string.term_error_header,
                R.string.term_error_message_imposible_load_game,
                R.string.term_button_cancel);
    }
}
