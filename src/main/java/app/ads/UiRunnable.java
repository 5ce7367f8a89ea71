package app.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.ads.zzbed;
import com.google.android.gms.internal.ads.zzbzg;

import app.ads2.AppSettings;
import app.client.AdOverlayHost;
import app.client.ClientConfig;
import app.dialog.InfoDialog;
import app.dialog.RateAppClickListener;
import app.dialog.StarRatingClickListener;
import app.fonts.FontLoader;
import app.game.CheckersScreen;
import app.logging.AdLogger;
import app.resources.FontResources;
import app.services.AdRegistry;
import app.ui.BaseDialog;
import app.wrapper.ObjectWrappers;
import app.wrapper.WrappedObject;

import elmelio.icheckers.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several UI or setup actions chosen by kind; target and argument must match the casts
 * for that kind.
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public UiRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (this.kind) {
            case 0:
                AdPreferenceStore store = (AdPreferenceStore) this.target;
                Context context = (Context) this.argument;
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                try {
                    // All fields load under the store's lock, so readers holding it never see the
                    // store half-filled.
                    synchronized (store.lock) {
                        store.preferences = sharedPreferences;
                        store.editor = editor;
                        if (Build.VERSION.SDK_INT >= 23) {
                            PlatformCompat.checkCleartextPermitted(NetworkSecurityPolicy.getInstance());
                        }
                        // Each read passes the current field as default, so a missing key leaves
                        // the field unchanged.
                        store.useHttps = store.preferences.getBoolean("use_https", store.useHttps);
                        store.contentUrlOptedOut = store.preferences.getBoolean("content_url_opted_out", store.contentUrlOptedOut);
                        store.contentUrlHashes = store.preferences.getString("content_url_hashes", store.contentUrlHashes);
                        store.gadIdless = store.preferences.getBoolean("gad_idless", store.gadIdless);
                        store.contentVerticalOptedOut = store.preferences.getBoolean("content_vertical_opted_out", store.contentVerticalOptedOut);
                        store.contentVerticalHashes = store.preferences.getString("content_vertical_hashes", store.contentVerticalHashes);
                        store.versionCode = store.preferences.getInt("version_code", store.versionCode);
                        // The stored settings JSON and timestamp are reloaded unless both flags
                        // are true; then they reset to an empty string and 0.
                        if (!((Boolean) zzbed.zzg.zze()).booleanValue() || !ClientConfig.instance.flags.zze().booleanValue()) {
                            store.appSettings = new zzbzg(store.preferences.getString("app_settings_json", store.appSettings.zzc()), store.preferences.getLong("app_settings_last_update_ms", store.appSettings.zza()));
                        } else {
                            store.appSettings = new zzbzg("", 0L);
                        }
                        store.appLastBackgroundTimeMs = store.preferences.getLong("app_last_background_time_ms", store.appLastBackgroundTimeMs);
                        store.requestInSessionCount = store.preferences.getInt("request_in_session_count", store.requestInSessionCount);
                        store.firstAdRequestTimeMs = store.preferences.getLong("first_ad_req_time_ms", store.firstAdRequestTimeMs);
                        store.neverPoolSlots = store.preferences.getStringSet("never_pool_slots", store.neverPoolSlots);
                        store.displayCutout = store.preferences.getString("display_cutout", store.displayCutout);
                        store.appMeasurementNpa = store.preferences.getInt("app_measurement_npa", store.appMeasurementNpa);
                        store.sdAppMeasureNpa = store.preferences.getInt("sd_app_measure_npa", store.sdAppMeasureNpa);
                        store.sdAppMeasureNpaTs = store.preferences.getLong("sd_app_measure_npa_ts", store.sdAppMeasureNpaTs);
                        store.inspectorInfo = store.preferences.getString("inspector_info", store.inspectorInfo);
                        store.linkedDevice = store.preferences.getBoolean("linked_device", store.linkedDevice);
                        store.linkedAdUnit = store.preferences.getString("linked_ad_unit", store.linkedAdUnit);
                        store.inspectorUiStorage = store.preferences.getString("inspector_ui_storage", store.inspectorUiStorage);
                        store.iabTcfString = store.preferences.getString("IABTCF_TCString", store.iabTcfString);
                        store.hasConsentForCookies = store.preferences.getInt("gad_has_consent_for_cookies", store.hasConsentForCookies);
                        try {
                            // A missing key parses as an empty object; on bad JSON the field keeps
                            // its previous value.
                            store.nativeAdvancedSettings = new JSONObject(store.preferences.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            AdLogger.logWarning("Could not convert native advanced settings to json object", e);
                        }
                        // Runs only after every field has loaded, still under the lock.
                        store.onPreferencesLoaded();
                    }
                    return;
                } catch (Throwable th) {
                    AdRegistry.instance.errorReporter.zzw(th, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
                    AdErrorLog.logError("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", th);
                    return;
                }
            case 1:
                FontLoader.Request request = (FontLoader.Request) this.target;
                Typeface typeface = (Typeface) this.argument;
                FontResources.FontCallback callback = request.callback;
                // With no callback the loaded typeface is dropped.
                if (callback != null) {
                    callback.onFontLoaded(typeface);
                    return;
                }
                return;
            case 2:
                TextView textView = ((CheckersScreen) this.argument).moveLabel;
                String str = (String) this.target;
                if (textView != null && str != null) {
                    textView.getContext();
                    TextPaint paint = textView.getPaint();
                    // Available text width; e.g. 300 px wide with 16 px padding each side gives
                    // 268.
                    int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    // Text of four lines or fewer is shown unchanged.
                    if (new StaticLayout(str, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false)
                            .getLineCount() > 4) {
                        // drop leading characters until the text fits in four lines
                        int start = 0;
                        while (true) {
                            // If no suffix fits, only the ellipsis is shown.
                            if (start >= str.length()) {
                                str = "...";
                                break;
                            }
                            // Each try removes one more leading character, so the end of the text
                            // stays visible; e.g. "abcdef" tries "...bcdef", then "...cdef". This
                            // lays out the text once per removed character.
                            String shortened = "..." + str.substring(start);
                            if (new StaticLayout(shortened, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false)
                                    .getLineCount() <= 4) {
                                str = shortened;
                                break;
                            }
                            start++;
                        }
                    }
                    textView.setText(str);
                }
                return;
            case 3:
                ObjectAnimator objectAnimator = (ObjectAnimator) this.argument;
                // The ObjectAnimator constructor sets only argument and the AnimatorSet one only
                // target; if both were set, the ObjectAnimator would win.
                if (objectAnimator != null) {
                    objectAnimator.start();
                    return;
                } else {
                    AnimatorSet animatorSet = (AnimatorSet) this.target;
                    if (animatorSet != null) {
                        animatorSet.start();
                        return;
                    }
                    return;
                }
            case 4:
                ((AdOverlayHost) this.target).container.addView((View) ObjectWrappers.unwrap((WrappedObject) this.argument));
                return;
            default:
                Activity activity = (Activity) this.target;
                AppSettings appSettings = (AppSettings) this.argument;
                // The dialog is not cancelable, so it closes only through its own listeners.
                InfoDialog dialog = new InfoDialog(activity, R.layout.review_dialog, R.drawable.message_box);
                dialog.setCancelable(false);
                TextView headerView = (TextView) dialog.findViewById(R.id.header);
                headerView.setText(R.string.app_name);
                TextView messageView = (TextView) dialog.findViewById(R.id.message);
                messageView.setText(R.string.term_message_how_many_stars);
                View buttonContainer = dialog.findViewById(R.id.containerButtons);
                // 4 is View.INVISIBLE: the buttons stay hidden but keep their space.
                buttonContainer.setVisibility(4);
                Button reviewButton = (Button) dialog.findViewById(R.id.dialogButtonB);
                dialog.setButton(R.id.dialogButtonB, R.string.term_button_review, new RateAppClickListener(activity, appSettings));
                // 8 is View.GONE; the review button takes no space until the star listener, which
                // holds a reference to it, changes it.
                reviewButton.setVisibility(8);
                int[] starIds = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
                StarRatingClickListener starListener = new StarRatingClickListener(starIds, dialog, appSettings, buttonContainer, activity, reviewButton, headerView, messageView);
                // One listener serves all five stars; it gets the id array to tell them apart. i
                // starts at 0 from the top of run().
                while (i < 5) {
                    ((ImageView) dialog.findViewById(starIds[i])).setOnClickListener(starListener);
                    i++;
                }
                BaseDialog.showDialog(activity, dialog);
                return;
        }
    }

    /**
     * For kind 2 the text goes in target and the screen in argument.
     */
    public UiRunnable(CheckersScreen checkers, String str) {
        this.kind = 2;
        this.argument = checkers;
        this.target = str;
    }

    public UiRunnable(AnimatorSet animatorSet) {
        this.kind = 3;
        this.argument = null;
        this.target = animatorSet;
    }

    public UiRunnable(ObjectAnimator objectAnimator) {
        this.kind = 3;
        this.target = null;
        this.argument = objectAnimator;
    }
}
