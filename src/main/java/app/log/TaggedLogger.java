/*
 * Each level method formats through formatMessage and casts the target to DefaultLogger, so a
 * target of any other type fails with a ClassCastException. error, and debug when given a
 * throwable, append the stack trace after a newline.
 */
package app.log;

import core.TextUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logger that formats messages, adds an optional prefix and forwards them
 * with its tag to the underlying logger.
 */
public final class TaggedLogger {

    public final ProfileScreen target;
    public final String tag;
    public final String prefix;

    public TaggedLogger(final ProfileScreen target,
                        final String tag, final String prefix) {
        this.target = target;
        this.tag = tag;
        this.prefix = prefix;
    }

    public void warn(String message) {
        // No arguments are passed, so the text never goes through String.format and percent signs
        // stay as written.
        message = formatMessage(message);
        long now = System.currentTimeMillis();
        ((DefaultLogger) target).log(ProfileScreen.LogLevel.WARN, tag, message);
    }

    public void error(String message,
                      Throwable e) {
        message = formatMessage(message);
        StringWriter writer = new StringWriter();
        // The throwable must be non-null; its full stack trace is appended after a newline.
        e.printStackTrace(new PrintWriter(writer));
        message += "\n" + writer.toString();

        long now = System.currentTimeMillis();
        ((DefaultLogger) target).log(ProfileScreen.LogLevel.ERROR, tag, message);
    }

    public boolean isDebugEnabled() {
        final DefaultLogger appLogger =
                (DefaultLogger) target;

        // True only when the minimum level is the first constant of the level enum.
        return appLogger.minLevel.ordinal() <= 0;
    }

    public void debug(Throwable e, String message, Object... args) {
        // The check comes first, so with debug disabled no formatting or stack-trace rendering
        // takes place.
        if (!isDebugEnabled()) {
            return;
        }

        message = formatMessage(message, args);
        if (e != null) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            message = message + "\n" + writer.toString();
        }

        long now = System.currentTimeMillis();
        ((DefaultLogger) target).
                log(ProfileScreen.LogLevel.DEBUG, tag, message);
    }

    public String formatMessage(String message, Object... args) {
        // String.format runs only when arguments are given. Example: prefix "Net", message "x=%d"
        // and argument 3 give "Net - x=3"; with a null prefix the result is "x=3".
        if (args.length > 0) {
            message = String.format(message, args);
        }

        if (prefix == null) {
            return message;
        }

        return TextUtils2.concat(prefix, " - ", message);
}
}
