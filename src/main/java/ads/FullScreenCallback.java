/*
 * Reacts to the interstitial's full-screen events: it clears the held ad, reloads it after
 * dismissal, runs the pending callback once, and records show times used by
 * AdManager.showFullScreen.
 */
package ads;

import app.ads2.AppSettings;

import com.google.android.gms.ads.FullScreenContentCallback;

import clock.AdClock;

import java.util.Date;

public final class FullScreenCallback extends FullScreenContentCallback {
        public final AdManager manager;

        public FullScreenCallback(AdManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The ad is cleared before the reload, because loadFullScreen returns early while
            // fullScreenAd is non-null.
            manager.fullScreenAd = null;
            manager.loadFullScreen(manager.activity, manager.adUnitId, manager.fallbackUnitId);

            if (manager.pendingCallback != null) {
                manager.pendingCallback.onResult(null);
                // Cleared after running so the same callback cannot fire twice.
                manager.pendingCallback = null;
            }
        }

        /**
         * Unlike onAdDismissedFullScreenContent(), no reload is started here.
         */
        @Override
        public void onAdFailedToShowFullScreenContent() {
            manager.fullScreenAd = null;
            if (manager.pendingCallback != null) {
                manager.pendingCallback.onResult(null);
                manager.pendingCallback = null;
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AppSettings settings = manager.settings;
            long today = ((Date) AdClock.today().value).getTime();
            long now = ((Date) AdClock.now().value).getTime();
            // IsFullAdShownNowKey feeds the 8-minute gap check in showFullScreen; both values are
            // written synchronously with commit.
            settings.preferences.edit().putLong("IsFullAdShownTodayKey", today).commit();
            settings.preferences.edit().putLong("IsFullAdShownNowKey", now).commit();
        }
    }
