package app.common;

/** The number of the screen or dialog last shown; the chat dialog sets 6. */
public final class ScreenTracker {
    public static int screen;
}
