/*
 * Sends the user to this app's store listing, built from the package name, with a view intent. It
 * then hands the settings' preferences to a helper together with the IsAppRatedOrReviewed key and
 * true.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import app.ads2.AppSettings;

public final class RateAppClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AppSettings settings;

    public RateAppClickListener(Activity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {

        Activity activity = this.activity;

        String packageName = activity.getPackageName();
        String urlString = "https://play.google.com/store/apps/details?id=" + packageName;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(urlString));
        activity.startActivity(intent);

        SharedPreferences preferences = this.settings.preferences;
        // Reached only if startActivity returned. When no app can handle the intent, startActivity
        // throws and this call is skipped.
        com.google.android.gms.internal.ads.c_2.i(preferences, "IsAppRatedOrReviewed", true);
    }
}
