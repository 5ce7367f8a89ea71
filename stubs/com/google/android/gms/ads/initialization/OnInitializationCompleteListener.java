// Stand-in for AdMob OnInitializationCompleteListener: a() runs once the ads SDK is set up.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void a();
}
