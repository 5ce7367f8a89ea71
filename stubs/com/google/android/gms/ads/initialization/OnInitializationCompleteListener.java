// Stand-in for AdMob OnInitializationCompleteListener: told once the ads SDK is set up.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
