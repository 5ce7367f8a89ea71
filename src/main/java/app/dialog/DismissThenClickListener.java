/*
 * Dismisses the two-button dialog, then forwards the click to the wrapped listener. setButton
 * builds it only for a non-null listener, so the forwarded call has a target.
 */
package app.dialog;

import android.view.View;

public final class DismissThenClickListener implements View.OnClickListener {

    public final DoubleButtonDialog dialog;
    public final View.OnClickListener listener;

    public DismissThenClickListener(DoubleButtonDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        this.listener.onClick(view);
    }
}
