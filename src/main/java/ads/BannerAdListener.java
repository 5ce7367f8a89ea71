/*
 * Listens to a banner's load events. On no fill it swaps in a banner from the fallback unit, and
 * once a banner loads it shows the newest one and hides the failed one. Clicks are recorded
 * through the settings when the ad opens.
 */
package ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
        public final AdManager manager;
        /**
         * Holds the fallback unit id that AdManager.loadBanner passed as fallbackId.
         */
        public final String unitId;
        public final String adSource;
        public final View view;

        public BannerAdListener(AdManager manager, String unitId, View view, String adSource) {
            this.manager = manager;
            this.unitId = unitId;
            this.view = view;
            this.adSource = adSource;
        }

        @Override
        final public void onAdClicked() {
        }
        @Override
        final public void onAdClosed() {
        }
        /**
         * Only error code 3 triggers a retry. The current banner is kept as fallbackView, and the
         * new load passes a null fallback, so no further retry follows.
         */
        @Override
        final public void onAdFailedToLoad(LoadAdError arg0) {
            // 3: no fill, retry with the fallback unit
            if (arg0.getCode() == 3) {
                if (this.unitId != null) {
                    this.manager.fallbackView = this.manager.adView;
                    this.manager.loadBanner(this.view, this.unitId, null, this.adSource);
                }
            }
        }
        @Override
        final public void onAdImpression() {
        }
        @Override
        final public void onAdLoaded() {
            // When unlocked the newest banner is hidden; otherwise the no-fill banner is hidden
            // and the newest one is made visible.
            if (this.manager.settings.isUnlocked()) {
                if (this.manager.adView != null) {
                    this.manager.adView.setVisibility(View.GONE);
                }
            }
            else {
                if (this.manager.fallbackView != null) {
                    this.manager.fallbackView.setVisibility(View.GONE);
                }
                if (this.manager.adView != null) {
                    this.manager.adView.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        final public void onAdOpened() {
            this.manager.settings.recordAdClick();
        }
    }
