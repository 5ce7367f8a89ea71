/*
 * Reacts to a wait dialog being dismissed by passing it to the handler, dismissing it and clearing
 * WaitingDialog.currentDialog.
 */
package app.dialog;

import android.content.DialogInterface;

import app.ads2.ResultCallback;

public final class WaitingDialogDismissListener implements DialogInterface.OnDismissListener {
    public WaitingDialogDismissListener(final ResultCallback handler, final WaitingDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public final ResultCallback handler;
    public final WaitingDialog dialog;

    @Override
    public void onDismiss(final DialogInterface dialog) {
        handler.onResult(this.dialog);
        // Dialog.dismiss on a dialog that is no longer showing returns without firing the dismiss
        // listener again, so this call does not recurse.
        this.dialog.dismiss();
        WaitingDialog.currentDialog = null;
    }
}
