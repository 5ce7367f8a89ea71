/*
 * Closes the chat dialog it was built with; the chat Cancel button uses it.
 */
package app.dialogs;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ChatDialog dialog;

    public DismissClickListener(final ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
