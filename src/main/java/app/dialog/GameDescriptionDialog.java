/*
 * Builds and shows a dialog with a title and formatted text, closed by its OK button through
 * DismissDialogClickListener2.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;

public final class GameDescriptionDialog extends Dialog {

    public GameDescriptionDialog(Context context) {
        super(context);
    }

    public static void showDescription(final IChAppActivity activity, final String title, final Spanned description) {
        final GameDescriptionDialog dialog = new GameDescriptionDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.game_description_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bkg_control_box);
        // A null title leaves whatever title text the layout already holds.
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        }

        final TextView tv = (TextView) dialog.findViewById(R.id.description);
        // Passing the Spanned keeps the description's styling in the TextView.
        tv.setText(description);
        final Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new DismissDialogClickListener2(dialog));
        dialog.show();
    }
}
