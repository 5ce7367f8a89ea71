package ads;

public final class OpenedAdListener extends p3.d_2 {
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
        final public void onAdFailedToLoad(p3.l_2 arg0) {
        }
        @Override
        final public void onAdImpression() {
        }
        @Override
        final public void onAdLoaded() {
        }
        /**
         * An opened ad is recorded as a click; every other event is a no-op here, so a failed load
         * is never retried.
         */
        @Override
        final public void onAdOpened() {
            this.manager.settings.recordAdClick();
        }
    }
