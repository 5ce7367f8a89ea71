/*
 * Builds and shows the openings picker. show creates the dialog, finds its openings panel and adds
 * one button for each opening that game.getPositions returns, in that order. Each button gets its
 * own toggle listener, but all of them share the dialog, whose currentView holds the open preview,
 * and one launcher. The cancel button only dismisses the dialog.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.game.PuzzleGame;
import app.game.ai.Opening;
import app.ui.BaseDialog;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;

/**
 * Lists the openings, one button each. A button shows or hides a board preview below it; tapping
 * the preview opens the opening screen.
 */
public final class BoardPickerDialog extends BaseDialog {

    /**
     * The one preview open at a time, or null.
     */
    public View currentView;

    public BoardPickerDialog(Context context) {
        super(context, R.layout.board_picker_dialog, R.drawable.message_box);
    }

    public static void show(IChAppActivity activity, PuzzleGame game) {
        BoardPickerDialog dialog = new BoardPickerDialog(activity);
        LinearLayout panel = (LinearLayout) dialog.findViewById(R.id.openingsPanel);
        DebutBoardLauncher launcher = new DebutBoardLauncher(activity);
        for (Opening opening : game.getPositions()) {
            Button button = new Button(activity);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setBackgroundResource(R.drawable.menu_dialog_button);
            button.setTextColor(0xFF481313);
            // The title language follows game.isRussian; in every other case the English title is
            // shown.
            button.setText(game.isRussian() ? opening.getRussianTitle() : opening.getEnglishTitle());
            // The listener gets the panel and its own button, which tells it where this opening's
            // preview belongs.
            button.setOnClickListener(new BoardToggleListener(dialog, panel, button, game, opening, activity, launcher));
            panel.addView(button);
        }
        dialog.findViewById(R.id.dialogButtonCancel).setOnClickListener(new DismissClickListener(dialog));
        BaseDialog.showDialog(activity, dialog);
    }
}
