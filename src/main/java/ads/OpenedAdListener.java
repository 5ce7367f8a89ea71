/*
 * A banner listener that only records a click through the settings when the ad opens. It ignores
 * load results, so there is no fallback retry or visibility handling, unlike BannerAdListener.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class OpenedAdListener extends AdListener {
        public final AdManager manager;

        public OpenedAdListener(AdManager manager) {
            this.manager = manager;
        }

        @Override
        final public void onAdClicked() {
        }
        @Override
        final public void onAdClosed() {
        }
        @Override
        final public void onAdFailedToLoad(LoadAdError arg0) {
        }
        @Override
        final public void onAdImpression() {
        }
        @Override
        final public void onAdLoaded() {
        }
        @Override
        final public void onAdOpened() {
            this.manager.settings.recordAdClick();
        }
    }
