// Stand-in for GMS Preconditions.checkArgument (a).
package com.google.android.gms.common.internal;

public final class Preconditions {
    public static void a(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
