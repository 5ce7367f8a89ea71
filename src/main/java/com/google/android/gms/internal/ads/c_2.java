package com.google.android.gms.internal.ads;

import android.content.SharedPreferences;

/** The app's preference helper and the type character of the online wire format. */
public final class c_2 {
    public static void i(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The character that starts a message of the given type: 0 is 'A', 1 is 'B', and so on. */
    public static char e(int type) {
        return (char) ('A' + type);
    }

    /** The message type a leading character stands for; the inverse of e. */
    public static int a(char c) {
        return c - 'A';
    }
}
