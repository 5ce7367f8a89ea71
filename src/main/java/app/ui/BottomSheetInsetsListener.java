/*
 * Pads and positions a bottom sheet view for window insets, with each step gated by a flag on the
 * holder's BottomSheetBehavior. System-bar insets are added to base paddings from the
 * PaddingConfig given at construction, and may be copied into the view's margins. Starting from
 * the saved base paddings keeps repeated inset passes from stacking. The insets are returned
 * unconsumed.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.ui2.BottomSheetHolder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import graphics.InsetValues;
import padding.PaddingConfig;
import windowinsets.WindowInsetsInfo;
import windowinsets.WindowInsetsListener;

public final class BottomSheetInsetsListener implements WindowInsetsListener {
    public final BottomSheetHolder behavior;
    public final PaddingConfig paddings;

    public BottomSheetInsetsListener(BottomSheetHolder behavior, PaddingConfig paddings) {
        this.behavior = behavior;
        this.paddings = paddings;
    }

    @Override
    public final WindowInsetsInfo onApplyWindowInsets(View v, WindowInsetsInfo insets) {
        PaddingConfig paddings = this.paddings;
        final int initialLeftPadding = paddings.start;
        final int initialRightPadding = paddings.end;
        final int initialBottomPadding = paddings.bottom;

        WindowInsetsInfo.Impl impl = insets.impl;
        InsetValues systemBars = impl.getInsets(7);
        InsetValues ime = impl.getInsets(32);

        BottomSheetHolder behavior = this.behavior;

        final BottomSheetBehavior bottomSheetBehavior = behavior.bottomSheetBehavior;
        final int insetTop = systemBars.top;
        final int insetLeft = systemBars.left;
        final int insetRight = systemBars.right;
        bottomSheetBehavior.w = insetTop;

        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. In RTL the saved end padding belongs on
        // the left and the start padding on the right.
        boolean isRtl = v.getLayoutDirection() == 1;

        // The current paddings are the fallback for any side whose flag is off.
        int paddingBottom = v.getPaddingBottom();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        if (bottomSheetBehavior.o) {
            int gestureBottom = insets.bottomInset();
            bottomSheetBehavior.v = gestureBottom;
            paddingBottom = gestureBottom + initialBottomPadding;
        }

        if (bottomSheetBehavior.p) {
            // For example, with insetLeft 24, start 16 and end 8, LTR gives 40 and RTL gives 32.
            paddingLeft = insetLeft + (isRtl ? initialRightPadding : initialLeftPadding);
        }
        if (bottomSheetBehavior.q) {
            paddingRight = insetRight + (isRtl ? initialLeftPadding : initialRightPadding);
        }

        // Requires the view's layout params to be MarginLayoutParams, otherwise this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        boolean changed = false;

        if (bottomSheetBehavior.s && params.leftMargin != insetLeft) {
            params.leftMargin = insetLeft;
            changed = true;
        }
        if (bottomSheetBehavior.t && params.rightMargin != insetRight) {
            params.rightMargin = insetRight;
            changed = true;
        }
        if (bottomSheetBehavior.u && params.topMargin != insetTop) {
            params.topMargin = insetTop;
            changed = true;
        }

        // setLayoutParams is called only when a margin actually changed, avoiding a needless
        // layout request on every inset pass.
        if (changed) {
            v.setLayoutParams(params);
        }

        v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);

        if (behavior.gestureInsetsEnabled) {
            bottomSheetBehavior.m = ime.bottom;
        }

        // J runs when o or gestureInsetsEnabled is set, the cases in which bottom-related values
        // were stored above.
        if (bottomSheetBehavior.o || behavior.gestureInsetsEnabled) {
            bottomSheetBehavior.J();
        }

        return insets;
    }
}
