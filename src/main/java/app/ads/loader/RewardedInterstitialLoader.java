/*
 * Runnable that loads a rewarded interstitial ad with the context, ad unit id, request and
 * callback fixed at construction. When run, it hands the request's internal form and the callback
 * to the ads library's loader. An IllegalStateException from that call is reported through the
 * library's error reporter under the label "RewardedInterstitialAd.load" instead of escaping run.
 */
package app.ads.loader;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbuh;
import com.google.android.gms.internal.ads.zzbxj;

import ads.AdLoadRequest;

public final class RewardedInterstitialLoader implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdLoadRequest request;
    public final GameDialogs callback;

    public RewardedInterstitialLoader(Context context, String adUnitId,
                                             AdLoadRequest request, GameDialogs callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String str = this.adUnitId;
        AdLoadRequest adRequest = this.request;
        GameDialogs rewardedInterstitialAdLoadCallback = this.callback;
        try {
            new zzbxj(context, str).zza(adRequest.internalRequest, rewardedInterstitialAdLoadCallback);
        } catch (IllegalStateException e) {
            zzbuh.zza(context).zzh(e, "RewardedInterstitialAd.load");
        }
    }
}
