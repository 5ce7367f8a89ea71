package com.google.android.gms.internal.ads;

import java.util.List;

/** The app's list and string helpers. */
public final class d0_2 {
    /** The element n places from the end: 1 is the last. */
    public static Object b(List list, int n) {
        return list.get(list.size() - n);
    }

    public static String e(String first, String second) {
        return first + second;
    }

    public static String g(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static StringBuilder h(String text) {
        return new StringBuilder(text);
    }
}
