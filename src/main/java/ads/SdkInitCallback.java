/*
 * Runs when the Mobile Ads SDK finishes starting. It marks the manager as started and stores the
 * completion time in the same "Preferences" file where AdManager.initialize writes the launch
 * time.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import clock.AdClock;

import java.util.Date;

public final class SdkInitCallback implements OnInitializationCompleteListener {
    final public AdManager manager;
    final public Activity activity;

    public SdkInitCallback(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    final public void onInitializationComplete() {
        // Set only here.
        this.manager.started = true;

        long interval = ((Date) AdClock.now().value).getTime();
        SharedPreferences preferences = this.activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        preferences.edit().putLong("KEY_ADMOB_SKD_LOAD_TIME", interval).commit();
    }
}
