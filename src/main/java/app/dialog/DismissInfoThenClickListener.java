/*
 * Wraps an InfoDialog button's listener so the dialog is dismissed first and the listener then
 * runs with the same clicked view.
 */
package app.dialog;

import android.view.View;

public final class DismissInfoThenClickListener implements View.OnClickListener {

    public final InfoDialog dialog;
    public final View.OnClickListener listener;

    public DismissInfoThenClickListener(InfoDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {

        dialog.dismiss();

        this.listener.onClick(view);
    }
}
