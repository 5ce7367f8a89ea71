package common;

/**
 * Formats a rating change with its sign and one decimal, e.g. "+12.5" or "-3.0".
 */
public final class EloFormat {

    public static String format(float change) {
        return String.format("%+.1f", change);
    }
}
