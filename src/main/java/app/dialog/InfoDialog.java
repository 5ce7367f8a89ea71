/*
 * A BaseDialog whose layout and background are chosen by the caller. setButton labels a button by
 * resource id and makes it dismiss, then run the given listener if one is non-null.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui.BaseDialog;

public final class InfoDialog extends BaseDialog {

    public static final int DEFAULT_VALUE = 0;

    public InfoDialog(Context context, int layoutResId, int backgroundId) {
        super(context, layoutResId, backgroundId);
    }

    public final void setButton(int dialogButtonId, int redId, final View.OnClickListener onClickListener) {

        Button button = (Button)this.findViewById(dialogButtonId);
        button.setText(redId);

        if (onClickListener == null) {
            button.setOnClickListener(new DismissInfoDialogListener(this));
        } else {
            button.setOnClickListener(new DismissInfoThenClickListener(this, onClickListener));
        }
    }
}
