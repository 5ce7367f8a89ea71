/*
 * Closes the two-button dialog. setButton installs it on buttons given a null listener, so those
 * buttons do nothing else.
 */
package app.dialog;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final DoubleButtonDialog dialog;

    public DismissDialogClickListener(DoubleButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
