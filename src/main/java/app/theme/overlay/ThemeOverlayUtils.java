package app.theme.overlay;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theming.ThemeContextWrapper;

import elmelio.icheckers.R;

/** Utilities for applying a themeOverlay attribute. */
public final class ThemeOverlayUtils {

  /**
   * Index 0 is android:theme and index 1 the app theme attribute; when both are set, the android
   * one is used.
   */
  public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};

  /**
   * Wraps the passed context with the provided overlay if the themeOverlay attribute present and
   * does not match the already wrapped theme.
   *
   * @param context The non-null Context to wrap.
   * @param attrs The AttributeSet from the view.
   * @param defStyleAttr The default style attribute.
   * @param defStyleRes The default style resource ID.
   * @return The wrapped context if a themeOverlay was found, otherwise the unwrapped context.
   */
  @NonNull
  public static Context wrap(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return wrapWithOverlays(context, attrs, defStyleAttr, defStyleRes, new int[0]);
  }

  /**
   * Wraps the passed context with the provided overlay if the themeOverlay attribute present and
   * does not match the already wrapped theme.
   *
   * <p>Any overlays passed will be applied in the order given, and after the overlay defined by the
   * themeOverlay attribute.
   *
   * @param context The non-null Context to wrap.
   * @param attrs The AttributeSet from the view.
   * @param defStyleAttr The default style attribute.
   * @param defStyleRes The default style resource ID.
   * @param overlays The set of theme overlays to apply
   * @return The wrapped context if a themeOverlay was found, otherwise the unwrapped context.
   */
  @NonNull
  public static Context wrapWithOverlays(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      @NonNull int[] overlays) {
    int themeOverlayId = getThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
    // A context already wrapped with this same overlay is returned unchanged, so repeated calls do
    // not stack wrappers.
    boolean currentOverlayApplied =
        context instanceof ThemeContextWrapper
            && ((ThemeContextWrapper) context).themeResource == themeOverlayId;
    // A zero id means no materialThemeOverlay resolved; the extra overlays are then ignored and
    // the original context is returned.
    if (themeOverlayId != 0 && !currentOverlayApplied) {
      ThemeContextWrapper contextThemeWrapper = new ThemeContextWrapper(context);
      contextThemeWrapper.themeResource = themeOverlayId;
      int length = overlays.length;
      int[] securedOverlays = new int[length];
      if (overlays.length > 0) {
        // Load the overlay resources if possible.
        TypedArray a =
            context.obtainStyledAttributes(attrs, overlays, defStyleAttr, defStyleRes);
        for (int i = 0; i < overlays.length; i++) {
          // An attribute that does not resolve stays 0 and is skipped when styles are applied.
          securedOverlays[i] = a.getResourceId(i, 0);
        }
        a.recycle();
      }
      // Apply the overlays over the context. It's important that the themeOverlay attribute from
      // OVERLAY_ATTRS is applied first so that others can override its values.
      Theme theme = contextThemeWrapper.getTheme();
      for (int securedOverlay : securedOverlays) {
        if (securedOverlay != 0) {
          // With force set to true, each style overrides values from the ones applied before it.
          theme.applyStyle(securedOverlay, true);
        }
      }
      // Apply the view's android:theme or app:theme attribute last.
      TypedArray t = context.obtainStyledAttributes(attrs, THEME_ATTRS);
      int first = t.getResourceId(0, 0);
      int second = t.getResourceId(1, 0);
      t.recycle();
      int ts = 0;
      // For example, first=0 and second set means second is applied; if both are 0, nothing is
      // applied.
      if (first != 0) {
        ts = first;
      } else if (second != 0) {
        ts = second;
      }
      if (ts != 0) {
        theme.applyStyle(ts, true);
      }
      return contextThemeWrapper;
    }
    return context;
  }

  private static int getThemeOverlayId(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int themeOverlayId = 0;
    // The lookup resolves through attrs, defStyleAttr, defStyleRes and then the theme. It returns
    // 0 when none of them sets the overlay.
    TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    themeOverlayId = a.getResourceId(0, 0);
    a.recycle();
    return themeOverlayId;
  }
}
