/*
 * Joins values into text: c concatenates two strings; f appends each part in order to a new
 * StringBuilder, and e returns its text.
 */
package androidx.activity.result;

/** The app's string joining helpers. */
public final class c_2 {
    public static String c(String first, String second) {
        return first + second;
    }

    public static String e(Object... parts) {
        return f(parts).toString();
    }

    public static StringBuilder f(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }
}
