// Stand-in for AdMob AdRequest: a plain request object built from its Builder; it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
