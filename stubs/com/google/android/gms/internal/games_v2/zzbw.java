// Stand-in for Play Games v2 PlayGamesSdk setup: zzb() initialises, zzc() gives the games API handle.
package com.google.android.gms.internal.games_v2;

public final class zzbw {
    private static final Object api = new Object();
    private static boolean initialized;

    public static synchronized void zzb() {
        initialized = true;
    }

    public static synchronized Object zzc() {
        if (!initialized) throw new IllegalStateException("Play Games SDK is not initialized");
        return api;
    }
}
