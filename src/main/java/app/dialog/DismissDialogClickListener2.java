package app.dialog;

import android.view.View;

/**
 * Closes a GameDescriptionDialog when its button is clicked.
 */
public final class DismissDialogClickListener2 implements View.OnClickListener {
    public DismissDialogClickListener2(GameDescriptionDialog dialog) {
        this.dialog = dialog;
    }

    public final GameDescriptionDialog dialog;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
