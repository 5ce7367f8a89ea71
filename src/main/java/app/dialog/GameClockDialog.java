/*
 * Shows the clock setup dialog, seeded from the last clock value saved in the puzzle's
 * preferences. Two text fields show the per-game and per-move limits, and each has a previous and
 * a next button whose listeners step that field. The continue button passes both fields, the
 * puzzle, the dialog and the callback to GameClockConfirmListener, which handles the chosen
 * values.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ads2.ResultCallback;
import app.game.PuzzleGame;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;

public final class GameClockDialog extends Dialog {

    public static int defaultGameClock;
    public static int defaultMoveClock;

    public static void showGameClockDialog(final IChAppActivity activity, final PuzzleGame puzzle, final ResultCallback clockCallback) {
        final GameClockDialog dialog = new GameClockDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.game_clock_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bkg_control_box);
        // The back key can close the dialog without going through the continue button.
        dialog.setCancelable(true);

        // The stored value packs the per-game limit above 1000 and the per-move limit below it.
        int lastClock = puzzle.preferences.getInt("KEY_GAME_CLOCK_LAST_VALUE", 12005);
        // Example: the default 12005 gives defm = 12005 % 1000 = 5 and defg = 12005 / 1000 = 12. A
        // per-move part of 1000 or more cannot be stored this way, because it would carry into the
        // per-game part.
        int defm = lastClock % 1000;
        int defg = lastClock / 1000;
        final TextView btnClockPerGame = (TextView) dialog.findViewById(R.id.btnClockPerGame);

        final TextView btnClockPerMove = (TextView) dialog.findViewById(R.id.btnClockPerMove);
        // The content description holds the bare number, while the text adds bars and prime marks.
        // The stepping and confirm listeners receive only these field views, so the views are the
        // only state they share.
        btnClockPerGame.setContentDescription(Integer.toString(defg));
        btnClockPerGame.setText("| " + defg + "' |");
        btnClockPerMove.setContentDescription(Integer.toString(defm));
        btnClockPerMove.setText("| " + defm + "'' |");

        final ImageButton btnPrevClockPerGame = (ImageButton) dialog.findViewById(R.id.btnPrevClockPerGame);
        final ImageButton btnNextClockPerGame = (ImageButton) dialog.findViewById(R.id.btnNextClockPerGame);
        btnPrevClockPerGame.setOnClickListener(new PreviousTimeListener(btnClockPerGame));
        btnNextClockPerGame.setOnClickListener(new NextTimeListener(btnClockPerGame));

        final ImageButton btnPrevClockPerMove = (ImageButton) dialog.findViewById(R.id.btnPrevClockPerMove);
        final ImageButton btnNextClockPerMove = (ImageButton) dialog.findViewById(R.id.btnNextClockPerMove);
        // The per-move field is wired to the short-step listeners, and the per-game field above to
        // the plain ones.
        btnPrevClockPerMove.setOnClickListener(new PreviousShortTimeListener(btnClockPerMove));
        btnNextClockPerMove.setOnClickListener(new NextShortTimeListener(btnClockPerMove));

        final Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonContinue);
        dialogButtonOK.setOnClickListener(new GameClockConfirmListener(btnClockPerGame, btnClockPerMove, puzzle, dialog, clockCallback));
        dialog.show();
    }

    public GameClockDialog(Context context) {
        super(context);
    }
}
