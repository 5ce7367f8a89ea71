/*
 * Closes a wait dialog from a button: the handler receives the dialog first, then the dialog is
 * dismissed and the static currentDialog is cleared.
 */
package app.dialog;

import android.view.View;

import app.ads2.ResultCallback;

public final class WaitingDialogCloseClickListener implements View.OnClickListener {
    public final ResultCallback handler;
    public final WaitingDialog dialog;

    public WaitingDialogCloseClickListener(final ResultCallback handler, final WaitingDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.handler.onResult(this.dialog);
        this.dialog.dismiss();
        // Cleared even if currentDialog now points to a different wait dialog.
        WaitingDialog.currentDialog = null;
    }
}
