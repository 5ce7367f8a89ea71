// Stand-in for AdMob AdView: a plain grey banner-sized view. Loading needs an ad unit id and a size; with both
// it reports loaded (an empty placeholder banner), else an invalid-request failure (code 1), on the
// main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private p3.h_2 adSize;
    private String adUnitId;
    private p3.d_2 adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFC0C0C0);
    }

    public void setAdSize(p3.h_2 adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(p3.d_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad for the request (loadAd). */
    public void a(AdRequest request) {
        final boolean valid = this.adUnitId != null && this.adUnitId.length() > 0 && this.adSize != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (valid) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(new p3.l_2(1));
                }
            }
        });
    }
}
