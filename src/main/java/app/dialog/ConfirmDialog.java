/*
 * Shows a yes/cancel confirmation with the given header and a fixed are-you-sure message. Through
 * DoubleButtonDialog.setButton, Yes dismisses the dialog and then runs yesListener, while Cancel,
 * having a null listener, only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import elmelio.icheckers.R;

import app.ui.BaseDialog;

public final class ConfirmDialog extends DoubleButtonDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static void showConfirmDialog(Context context, int headerResId, View.OnClickListener yesListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);

        ((TextView) dialog.findViewById(R.id.header)).setText(headerResId);

        Resources resources = context.getResources();
        String message = resources.getString(R.string.term_message_are_you_sure);

        ((TextView)dialog.findViewById(R.id.message)).setText(message + "\n");

        dialog.setButton(R.id.dialogButtonA, R.string.term_button_yes, yesListener);
        dialog.setButton(R.id.dialogButtonB, R.string.term_button_cancel, null);

        BaseDialog.showDialog(context, dialog);
    }
}
