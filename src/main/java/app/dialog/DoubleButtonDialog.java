/*
 * Builds two-button message dialogs from string resources: a header, a message with a trailing
 * newline, and buttons A and B. Both factories wire their buttons through setButton, where a null
 * listener makes the button only dismiss and any other listener runs after the dismiss.
 * createBuyVipDialog returns the dialog unshown so callers can adjust views first, while show
 * displays it through BaseDialog.showDialog.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;

import app.ui.BaseDialog;

public class DoubleButtonDialog extends BaseDialog {

    public DoubleButtonDialog(Context context) {
        super(context, R.layout.double_button_dialog, R.drawable.message_box);
    }

    /**
     * Button A is a dismiss-only Later button and button B runs buy after dismissing. The caller
     * must call show.
     */
    public static DoubleButtonDialog createBuyVipDialog(IChAppActivity activity, int messageResId, int buttonResId, View.OnClickListener buy) {

        DoubleButtonDialog dialog = new DoubleButtonDialog(activity);

        ((TextView) dialog.findViewById(R.id.header)).setText(R.string.term_vip_header);

        Resources resources = activity.getResources();
        String message = resources.getString(messageResId);

        ((TextView)dialog.findViewById(R.id.message)).setText(message + "\n");

        dialog.setButton(R.id.dialogButtonA, R.string.term_button_later, null);
        dialog.setButton(R.id.dialogButtonB, buttonResId, buy);

        return dialog;
    }

    public static void show(Context context, int headerResId, int messageResId, int resId0, int resId1, View.OnClickListener listener0, View.OnClickListener listener1) {
        DoubleButtonDialog dialog = new DoubleButtonDialog(context);

        ((TextView) dialog.findViewById(R.id.header)).setText(headerResId);

        Resources resources = context.getResources();
        String message = resources.getString(messageResId);

        ((TextView)dialog.findViewById(R.id.message)).setText(message + "\n");

        dialog.setButton(R.id.dialogButtonA, resId0, listener0);
        dialog.setButton(R.id.dialogButtonB, resId1, listener1);

        BaseDialog.showDialog(context, dialog);
    }

    /**
     * redId is the string resource for the label. The click handler set here replaces any earlier
     * one on that button.
     */
    public final void setButton(int buttonResId, int redId, final View.OnClickListener onClickListener) {
        Button button = this.findViewById(buttonResId);
        button.setText(redId);

        if (onClickListener == null) {
            button.setOnClickListener(new DismissDialogClickListener(this));
        } else {
            button.setOnClickListener(new DismissThenClickListener(this, onClickListener));
        }
    }
}
