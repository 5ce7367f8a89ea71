/*
 * Manages AdMob banner and interstitial ads for the current activity, and skips all ad work while
 * settings report the app unlocked. The first initialize call stores a launch time and starts the
 * Mobile Ads SDK through SdkInitCallback. Banners are sized to the screen width and placed below a
 * given view, and BannerAdListener retries once with a fallback unit on no fill. Only one
 * interstitial is held in fullScreenAd at a time, and FullScreenCallback clears it and reloads it
 * after it is dismissed. showFullScreen shows it only when every timing and state check passes;
 * otherwise it calls the callback at once.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;
import app.ads2.ResultCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import clock.AdClock;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdManager {
    /**
     * Set by the constructor, so it refers to the most recently constructed manager.
     */
    public static AdManager instance = null;

	public Activity activity = null;
	public AppSettings settings;
	public static final String KEY_LAUNCH_TIME = "KEY_ADS_SKD_LAUNCH_TIME";
	public boolean started = false;
	/**
	 * getAndSet makes sure the SDK start and the launch-time write happen once, even if initialize
	 * is called again or from several threads.
	 */
	public final AtomicBoolean initStarted = new AtomicBoolean(false);
	/**
	 * adView is the newest banner; fallbackView holds the banner whose load got no fill, so
	 * BannerAdListener can hide it when the replacement loads.
	 */
	public AdView adView = null;
	public AdView fallbackView = null;

	public InterstitialAd fullScreenAd = null;
	/**
	 * Stored only when an interstitial is actually shown; FullScreenCallback runs it once and then
	 * clears it.
	 */
	public ResultCallback pendingCallback = null;
	/**
	 * Becomes true when loading gives up: on a non-no-fill error, or on no fill with no fallback
	 * left. It is reset to false at the start of each load.
	 */
	public boolean adFailed = false;

	/**
	 * The first unit pair given to loadFullScreen is kept here and reused for reloads after
	 * dismissal; the fallback retry does not overwrite it because adUnitId is already set.
	 */
	public String adUnitId = null;
	public String fallbackUnitId = null;

	/**
	 * Compared in showFullScreen against milliseconds elapsed since the stored launch time.
	 */
	public long intervalMs = 180;

	public AdManager() {
		this.settings = AppSettings.dialogCache;
		instance = this;
	}

	/**
	 * Converts the window width from pixels to dp, e.g. 1080 px at density 2.75 gives 392.7,
	 * truncated to 392. On API 30+ the width comes from WindowMetrics bounds, and on older
	 * versions from the default display's metrics. activity must already be set.
	 */
	public final AdSize adSize() {
		int density;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = this.activity.getWindowManager().getCurrentWindowMetrics();
			density = (int) (windowMetrics.getBounds().width() / this.activity.getResources().getDisplayMetrics().density);
		}
		else {
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			float widthPixels = outMetrics.widthPixels;
			float scaleDensity = outMetrics.density;
			density = (int) (widthPixels / scaleDensity);
		}

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this.activity, density);
    }

    /**
     * The activity reference is updated on every call, but the launch time (written synchronously
     * with commit) and SDK start happen only on the first call.
     */
    public final void initialize(Activity activity) {
        this.activity = activity;
        if (!this.initStarted.getAndSet(true)) {
            this.activity = activity;

            long interval = ((Date) AdClock.now().value).getTime();
            SharedPreferences preferences = this.activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            preferences.edit().putLong(KEY_LAUNCH_TIME, interval).commit();

            SdkInitCallback callback = new SdkInitCallback(this, activity);
            MobileAds.initialize(activity, callback);
        }
    }

    /**
     * Does nothing when unitId or view is null or the app is unlocked. Each call replaces adView.
     * fallbackId goes to the listener for a single no-fill retry. Request errors are swallowed,
     * and the banner stays attached.
     */
    public final void loadBanner(final View view, final String unitId, final String fallbackId, String adSource) {
        if (unitId != null && view != null && !this.settings.isUnlocked()) {
			AdView adView = new AdView(view.getContext());
			adView.setAdSize(this.adSize());
			adView.setAdUnitId(unitId);

			// The banner is attached to the layout before the load starts, so the listener only
			// has to toggle its visibility.
			this.attachBanner(view, adView);
			this.adView = adView;

			try {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                adView.setAdListener(new BannerAdListener(this, fallbackId, view, adSource));
                adView.loadAd(adRequest);
            } catch (Exception e) {
                // Ignore
            }
		}
	}

	/**
	 * The view's parent must be a RelativeLayout, or the cast throws, and the view needs an id for
	 * the BELOW rule. The top margin is 10 dp in pixels, e.g. 480 dpi / 160 * 10 = 30 px.
	 */
	public final void attachBanner(View view, AdView adView) {
        RelativeLayout rl = (RelativeLayout) view.getParent();
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, view.getId());

        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();

        int margin = (int)(displayMetrics.densityDpi / 160f * 10);
        params.setMargins(0, margin, 0, 0);
        rl.addView(adView, params);
	}

    public final void loadFullScreen(final Activity activity, final String unitId, final String fallbackId) {
        try {
            this.activity = activity;
            if (!this.settings.isUnlocked()) {

                // An empty unit or an already loaded ad ends the call, so a second load never
                // replaces a held interstitial.
                if (unitId == null || unitId.length() <= 0 || fullScreenAd != null) {
                    return;
                }

				if (this.adUnitId == null) {
					this.adUnitId = unitId;
					this.fallbackUnitId = fallbackId;
				}

                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                adFailed = false;
                InterstitialAd.load(activity, unitId, adRequest, new InterstitialAdLoadCallback() {
			        @Override
			        final public void onAdFailedToLoad(LoadAdError arg0) {
                        fullScreenAd = null;

                        // 3: no fill, retry with the fallback unit
                        if (arg0.getCode() == 3) {
                            if (fallbackId != null) {
                                // Passing null as the fallback stops the chain after one retry.
                                loadFullScreen(activity, fallbackId, null);
                            }
                            else {
                                adFailed = true;
                            }
                        }
                        else {
                            adFailed = true;
                        }
			        }

			        @Override
			        final public void onAdLoaded(Object arg0){
				        fullScreenAd = (InterstitialAd) arg0;
				        if (fullScreenAd == null) {
					        return;
				        }

				        // Lets dismissal or a failure to show clear fullScreenAd, so the next load
				        // is not blocked by the guard above.
				        fullScreenAd.setFullScreenContentCallback(new FullScreenCallback(AdManager.this));
			        }
				});
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Shows the held interstitial only if no ad was clicked today, AppSettings.initialized is
	 * false, a unit id is known, at least 8 minutes have passed since the last show, and more than
	 * intervalMs has passed since launch.
	 */
	public final void showFullScreen(ResultCallback callback) {
		if (!this.settings.isUnlocked() && fullScreenAd != null) {
            long value = this.settings.preferences.getLong("AdClickKey", 0);
			Date ad_click_date = new Date(value);
			// Truncates the stored click time to local midnight so it can be compared with
			// AdClock.today(); with no stored click the default 0 maps to the epoch day.
			Date ad_click_day = new Date(ad_click_date.getYear(), ad_click_date.getMonth(), ad_click_date.getDate());

			Date today = new Date(((Date) AdClock.today().value).getTime());

			if (ad_click_day.getTime() != today.getTime()) {
				boolean firstChance = !AppSettings.initialized;
				if (firstChance && this.adUnitId != null) {
					long lastShownTime = this.settings.preferences.getLong("IsFullAdShownNowKey", 0);
					// 480000 ms is 8 minutes since the time FullScreenCallback recorded at the
					// last show.
					if (((Date) AdClock.now().value).getTime() - lastShownTime >= 480000L) {
                        SharedPreferences preferences = PreferencesHelper.getPreferences(this.activity);
					    long launchTime = preferences.getLong(AdManager.KEY_LAUNCH_TIME, 0);
					    long currentTime = ((Date) AdClock.now().value).getTime();

					    boolean show = (currentTime - launchTime) > intervalMs;
					    if (show) {
						    this.pendingCallback = callback;
						    // Returns without calling back; the callback runs later from
						    // FullScreenCallback when the ad closes or fails to show.
						    fullScreenAd.show(this.activity);
						    return;
					    }
					}
				}
			}
		}

		// Any failed check lands here, and the callback is invoked immediately with null.
		if (callback != null) {
			callback.onResult(null);
		}
	}
}
