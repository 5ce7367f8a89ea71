// Stand-in for AdMob LoadAdError: field a is the error code (1 invalid request, 3 no fill).
package com.google.android.gms.ads;

public class LoadAdError {
    public final int a;

    public LoadAdError(int code) {
        this.a = code;
    }
}
