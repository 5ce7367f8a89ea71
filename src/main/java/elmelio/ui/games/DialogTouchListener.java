/*
 * Touch listener for a dialog button. A touch inside the button's bounds reports the view to a
 * callback and then dismisses the owning ProfileDialog. ResultDialogTask attaches it to the
 * revenge button.
 */
package elmelio.ui.games;

import android.view.MotionEvent;
import android.view.View;

import app.ads2.ResultCallback;
import app.ui.BaseDialog;

public final class DialogTouchListener implements View.OnTouchListener {
    public final ProfileDialog dialog;
    public final ResultCallback callback;

    public DialogTouchListener(ProfileDialog profileDialog, ResultCallback resultCallback) {
        this.dialog = profileDialog;
        this.callback = resultCallback;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The action of the event is not checked, so the first motion event that lands inside,
        // normally the press, fires the callback.
        if (BaseDialog.isTouchInside(view, motionEvent)) {
            this.callback.onResult(view);
            this.dialog.dismiss();
            // Returning true consumes the event. A touch outside returns false and lets normal
            // handling go on.
            return true;
        }
        return false;
    }
}
