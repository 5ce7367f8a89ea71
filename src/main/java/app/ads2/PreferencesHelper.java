package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHelper {
    /**
     * All callers share the single "Preferences" file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }
}
