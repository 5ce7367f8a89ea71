// Stand-in for AdMob LoadAdError: getCode gives the error code (1 invalid request, 3 no fill).
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
