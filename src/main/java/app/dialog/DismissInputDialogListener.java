/*
 * Closes a TextInputDialog without reading its text. TextInputDialog.setButton installs it for
 * buttons given a null listener.
 */
package app.dialog;

import android.view.View;

public final class DismissInputDialogListener implements View.OnClickListener {

    public final TextInputDialog dialog;

    public DismissInputDialogListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
