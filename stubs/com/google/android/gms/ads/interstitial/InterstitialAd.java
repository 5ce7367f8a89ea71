// Stand-in for AdMob InterstitialAd: load reports an empty placeholder interstitial for a non-empty
// unit id (else an invalid-request failure, code 1) on the main thread; show opens a plain
// full-screen placeholder, reports the ad shown, and reports it dismissed when that closes.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String unitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final boolean valid = unitId != null && unitId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError(1));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        // An interstitial is shown once only.
        if (this.shown) {
            callback.onAdFailedToShowFullScreenContent();
            return;
        }
        this.shown = true;
        Dialog placeholder = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        placeholder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        placeholder.show();
        callback.onAdShowedFullScreenContent();
    }
}
