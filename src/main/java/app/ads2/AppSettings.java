/*
 * Keeps the app's Android services and SharedPreferences together and stores small counters and
 * flags in those preferences: ad-click counts and times, a launch count, and per-dialog show
 * flags. The dialog flags sit in a Hashtable that is loaded lazily from one Base64-serialized
 * preference string and rewritten whole on each change. Other methods read unlock flags,
 * accessibility touch exploration and the locale language.
 */
package app.ads2;

import app.levels.LevelList;
import app.game.PuzzleGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.accessibility.AccessibilityManager;

import clock.AdClock;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import elmelio.icheckers.IChAppActivity;

public class AppSettings {

    public Resources resources;

    public IChAppActivity activity;

    public Context context;

    public SharedPreferences preferences;

    /**
     * Null until the first shouldShowDialog call; after that it maps dialog keys to Boolean show
     * flags.
     */
    public Hashtable dialogFlags;

    public AudioManager audioManager;

    public ConnectivityManager connectivityManager;

    public AccessibilityManager accessibilityManager;

    public static PuzzleGame dialogCache;

    /**
     * A value of -1 makes the next incrementLaunchCount read, bump and store the persisted count;
     * any other value is returned as is.
     */
    public int launchCount;

    public static boolean initialized;

    public static boolean backKeyEnabled;

    /**
     * Three separate commits: the count rises by one (from 0 if absent), then the millisecond
     * values of AdClock.today() and AdClock.now() are stored.
     */
    public final void recordAdClick() {
        SharedPreferences preferences = this.preferences;
        int count = preferences.getInt("AdClickCountKey", 0);
        preferences.edit().putInt("AdClickCountKey", count + 1).commit();
        long packed1 = ((Date) AdClock.today().value).getTime();
        preferences.edit().putLong("AdClickKey", packed1).commit();
        long packed2 = ((Date) AdClock.now().value).getTime();
        preferences.edit().putLong("AdClickTimeKey", packed2).commit();
    }

    public final int incrementLaunchCount() {
        if (launchCount == -1) {
            int base = preferences.getInt("LounchingCount", 0);
            launchCount = base + 1;
            preferences.edit().putInt("LounchingCount", launchCount).commit();
        }
        return launchCount;
    }

    /**
     * The first call loads the table. Empty stored data or a failed deserialization leaves an
     * empty table, and any key not in the table reads as true.
     */
    public final boolean shouldShowDialog(String key) {
        if (this.dialogFlags == null) {
            this.dialogFlags = new Hashtable();
            String data = preferences.getString("ShowDialogDataKey", "");
            if (LevelList.isNullOrEmpty(data)) {
                return true;
            }
            try {
                dialogFlags = (Hashtable) Base64Serializer.deserialize(data);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (dialogFlags.containsKey(key)) {
            return (Boolean) this.dialogFlags.get(key);
        } else {
            return true;
        }
    }

    public final boolean isAccessibilityTouchEnabled() {
        AccessibilityManager manager = this.accessibilityManager;
        return (manager != null && manager.isEnabled() && this.accessibilityManager.isTouchExplorationEnabled());
    }

    public final boolean isUnlocked() {
        return preferences.getBoolean("AppUnlocked", false) || preferences.getBoolean("DEV", false) || preferences.getBoolean("SPEC", false);
    }

    public final boolean isRussian() {
        Context ctx = this.activity;
        if (ctx == null) return false;

        Locale locale = ctx.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        return lang != null && lang.toUpperCase().equals("RU".toUpperCase());
    }

    /**
     * Calling shouldShowDialog first ensures the table is loaded. Nothing is written when the
     * value already matches: setting false on an unseen key stores it, but setting true does not.
     */
    public final void setShowDialog(String key, boolean value) {
        if (shouldShowDialog(key) != value) {
            dialogFlags.put(key, value);
            try {
                String json = Base64Serializer.serialize(dialogFlags);
                preferences.edit().putString("ShowDialogDataKey", json).commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
