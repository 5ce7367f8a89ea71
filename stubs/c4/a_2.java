// Stand-in for AdMob InterstitialAd: load reports an empty placeholder interstitial for a non-empty
// unit id (else an invalid-request failure, code 1) on the main thread; show opens a plain
// full-screen placeholder, reports the ad shown, and reports it dismissed when that closes.
package c4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private p3.k_2 callback;
    private boolean shown;

    public static void load(Context context, String unitId, com.google.android.gms.ads.AdRequest request, final b_2 loadCallback) {
        final boolean valid = unitId != null && unitId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loadCallback.onAdLoaded(new a_2());
                } else {
                    loadCallback.onAdFailedToLoad(new p3.l_2(1));
                }
            }
        });
    }

    public void setFullScreenContentCallback(p3.k_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final p3.k_2 callback = this.callback;
        if (callback == null) {
            return;
        }
        // An interstitial is shown once only.
        if (this.shown) {
            callback.b();
            return;
        }
        this.shown = true;
        Dialog placeholder = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        placeholder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.a();
            }
        });
        placeholder.show();
        callback.c();
    }
}
