package ta;

import android.app.Dialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.dialog.WaitingDialog;

/**
 * Closes the waiting dialog shown while the snapshot was saved (the current one when this listener
 * is made), and not a waiting dialog opened since.
 */
public final class SnapshotCompleteListener implements OnCompleteListener<Boolean> {
    public final Dialog dialog = WaitingDialog.currentDialog;

    @Override
    public void onComplete(Task<Boolean> task) {
        if (this.dialog == WaitingDialog.currentDialog) {
            WaitingDialog.dismissCurrent();
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
