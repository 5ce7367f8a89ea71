package view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import elmelio.icheckers.R;

/**
 * Base view group for bars with a content height and touch/hover handling.
 */
public abstract class AbstractBarView extends ViewGroup {
  public final Marker marker = new Marker();

  public final class Marker {}

  /** Set when a hover gesture was not handled; the rest of it is skipped. */
  public boolean hoverConsumed;

  /** Set when a touch gesture was not handled; the rest of it is skipped. */
  public boolean touchConsumed;

  /** Max height of the content. */
  public int contentHeight;

  ////////////////////////////////////

  /** Retrieves the maximum allowed height of the content. */
  public int getContentHeight() {
    return contentHeight;
  }

  public int getAnimatedVisibility() {
    return getVisibility();
  }

  /**
   * Lays out a child view centred vertically within {@code contentHeight}. When {@code reverse} is set, the child
   * ends at {@code x}; otherwise it starts there.
   *
   * @return direction-aware width of the child view
   */
  public static int layoutChild(View child, int x, int y, int contentHeight, boolean reverse) {
    int childWidth = child.getMeasuredWidth();
    int childHeight = child.getMeasuredHeight();
    // With contentHeight 56 and a child 40 high the top is 8 below y; a child taller than
    // contentHeight starts above y.
    int childTop = y + (contentHeight - childHeight) / 2;

    if (reverse) {
      child.layout(x - childWidth, childTop, x, childTop + childHeight);
    } else {
      child.layout(x, childTop, x + childWidth, childTop + childHeight);
    }

    // The signed width lets callers add the result to x in either direction; a 40-wide child
    // reversed at x 100 spans 60-100 and returns -40.
    return reverse ? -childWidth : childWidth;
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    TypedArray a = getContext().obtainStyledAttributes(null, res.Styleables.actionBar,
                                                       R.attr.actionBarStyle, 0);
    // Re-read on every configuration change, since styled dimensions can differ between
    // configurations; 0 when the attribute is absent.
    setContentHeight(a.getLayoutDimension(13, 0));
    a.recycle();
  }

  @Override
  public final boolean onHoverEvent(MotionEvent event) {
    final int action = event.getActionMasked();
    // Each hover gesture starts with the flag cleared; an unhandled ENTER skips the rest until
    // EXIT or CANCEL.
    if (action == MotionEvent.ACTION_HOVER_ENTER) {
      hoverConsumed = false;
    }
    if (!hoverConsumed) {
      boolean handled = super.onHoverEvent(event);
      if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
        hoverConsumed = true;
      }
    }
    if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
      hoverConsumed = false;
    }
    // Always true, so hover events never reach views behind the bar.
    return true;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    final int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      touchConsumed = false;
    }

    if (!touchConsumed) {
      boolean handled = super.onTouchEvent(event);
      // If DOWN was not handled, skip the rest of the gesture.
      if (action == MotionEvent.ACTION_DOWN && !handled) {
        touchConsumed = true;
      }
    }
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      touchConsumed = false;
    }
    // Always true, so touches on the bar never fall through to views behind it.
    return true;
  }

  /**
   * Applies the visibility only when it differs from the current one.
   */
  @Override
  public void setVisibility(int visibility) {
    if (visibility != getVisibility()) {
      super.setVisibility(visibility);
    }
  }

  /**
   * Specifies the max height for the view and requests a new layout.
   */
  public void setContentHeight(int height) {
    contentHeight = height;
    // requestLayout makes the new height take effect on the next layout pass.
    requestLayout();
  }

  public AbstractBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbstractBarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Resolve the actionBarPopupTheme attribute and wrap the context with it.
    TypedValue outValue = new TypedValue();
    if (context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true)) {
      if (outValue.resourceId != 0) {
        new ContextThemeWrapper(context, outValue.resourceId);
      }
    }
  }
}
