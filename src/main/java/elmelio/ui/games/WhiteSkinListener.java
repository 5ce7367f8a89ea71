/*
 * Handles the white-side button of the new-game dialog. On click it stores the single-player
 * choice on the activity and records that the player's men are white. It then tells the optional
 * color listener, asks the optional loader to load a game as white, and closes the dialog.
 */
package elmelio.ui.games;

import android.view.View;
import android.widget.CheckBox;

import core.Color2;
import app.game.GameLoader;

/**
 * A listener which starts a new game as white.
 */
public final class WhiteSkinListener implements View.OnClickListener
{
    public final BoardGameActivity game;
    public final CheckBox singlePlayerBox;
    public final ColorListener listener;
    public final GameLoader gameListener;
    public final CheckBox beginWhitesBox;
    public final NewGameDialog dialog;


    public WhiteSkinListener(BoardGameActivity game, CheckBox singlePlayerBox, ColorListener listener, GameLoader gameListener, CheckBox beginWhitesBox, NewGameDialog dialog)
    {
        this.game = game;
        this.singlePlayerBox = singlePlayerBox;
        this.listener = listener;
        this.gameListener = gameListener;
        this.beginWhitesBox = beginWhitesBox;
        this.dialog = dialog;
    }

    /**
     * Called on click.
     *
     * @param view The view.
     */
    @Override
    public final void onClick(View view)
    {
        // Both checkboxes are read when the button is clicked, so they reflect whatever the user
        // ticked after the dialog opened.
        boolean singlePlayer = singlePlayerBox.isChecked();
        game.setSinglePlayer(singlePlayer);
        game.setMyCheckersAreWhites(true);
        Color2 startColor = Color2.WHITE;

        if (listener != null)
            listener.onColorChosen(startColor);

        if (gameListener != null)
        {
            singlePlayerBox.isChecked();
            // The loader gets white as the start color and the begin-whites checkbox state; it is
            // skipped when no loader was passed in.
            gameListener.loadGame(startColor, beginWhitesBox.isChecked());
        }

        // The dialog closes only after both callbacks have run.
        dialog.dismiss();
    }
}
