// Stand-in for Play Games v2 client factory: the local account the clients share.
package com.google.android.gms.internal.games_v2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zzaq {
    private static final zzaq local = new zzaq();
    final Map<String, Long> scores = new HashMap<>();
    final Set<String> achievements = new HashSet<>();
    final Map<String, byte[]> snapshots = new HashMap<>();

    public static zzaq zza(Object api) {
        return local;
    }
}
