package util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Common window set-up for the app's screens, called before super.onCreate.
 */
public final class ActivityHelper {

    public static void applyTheme(Activity activity) {
        activity.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    // The board screens are laid out for portrait only.
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
