package app.ads2;

/**
 * A length of time in milliseconds.
 */
public final class MoveTiming {
    public long millis;

    public MoveTiming(long millis) {
        this.millis = millis;
    }
}
