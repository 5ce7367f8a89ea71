/*
 * Closes an InfoDialog. InfoDialog.setButton uses it for buttons given no listener, so those
 * buttons only dismiss.
 */
package app.dialog;

import android.view.View;

public final class DismissInfoDialogListener implements View.OnClickListener {

    public final InfoDialog dialog;

    public DismissInfoDialogListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
