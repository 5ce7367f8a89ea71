/*
 * One-shot attach listener: on attach it unregisters itself, then asks the view to dispatch window
 * insets again.
 */
package app.ui;

import android.view.View;

public final class InsetsRequestListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
