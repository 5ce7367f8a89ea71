/*
 * Watches a view's layouts and, when its width or height differs from the previous layout, posts a
 * LayoutRunnable for layoutManager to run later on the view's queue.
 */
package carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import view.LayoutRunnable;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only schedule a new layout pass when the view's size has changed
        if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
            // Posting instead of running now defers the work until after the current layout pass.
            view.post(new LayoutRunnable(layoutManager, 3));
        }
    }
}
