/*
 * Closes the category dialog without calling its callback. It serves the Cancel button, so no
 * choice is reported.
 */
package app.dialog;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final CategoryDialog dialog;

    public DismissDialogListener(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
