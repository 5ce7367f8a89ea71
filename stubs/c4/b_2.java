// Stand-in for AdMob InterstitialAdLoadCallback: told once whether the interstitial loaded.
package c4;

public abstract class b_2 {
    public void onAdFailedToLoad(p3.l_2 error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
