/*
 * Shows a wait dialog with a frame animation, and keeps the most recently shown one in a static
 * field so other code can close it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import app.ui.BaseDialog;
import elmelio.icheckers.R;

public final class WaitingDialog extends BaseDialog {

    /**
     * Null when no wait dialog is tracked. It is reset by dismissCurrent and by the close and
     * dismiss listeners.
     */
    public static WaitingDialog currentDialog;

    public WaitingDialog(Context context) {
        super(context, R.layout.waiting_dialog, R.drawable.message_box);
    }

    public static void dismissCurrent() {
        try {
            // The field is cleared only when the dialog was showing, so a tracked dialog that is
            // already hidden stays referenced. Errors from dismiss are printed, not thrown.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showWaiting(final Context parentActivity) {
        final WaitingDialog dialog = new WaitingDialog(parentActivity);
        BaseDialog.showDialog(parentActivity, dialog);

        final ImageView imageViewProgress = (ImageView) dialog.findViewById(R.id.customProgress);
        imageViewProgress.setBackgroundResource(R.drawable.progress);
        // getBackground returns the drawable just set from the progress resource, and the
        // animation starts only after that assignment.
        final AnimationDrawable frameAnimation = (AnimationDrawable) imageViewProgress.getBackground();
        frameAnimation.start();

        // The new dialog is shown before the old one is dismissed, so the wait indicator never
        // disappears between them.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = dialog;
    }
}
