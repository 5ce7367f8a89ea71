package app.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog (the game description, the saved-games list) when its button is clicked.
 */
public final class DismissDialogClickListener2 implements View.OnClickListener {
    public DismissDialogClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
