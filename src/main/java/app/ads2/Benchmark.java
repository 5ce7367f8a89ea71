package app.ads2;

/**
 * A stopwatch on the system clock.
 */
public final class Benchmark {
    public static final Benchmark instance = new Benchmark();

    public long startTime = System.currentTimeMillis();

    // Starts timing as if offset milliseconds had already passed.
    public final void start(long offset) {
        this.startTime = System.currentTimeMillis() - offset;
    }

    public final MoveTiming elapsed() {
        return new MoveTiming(System.currentTimeMillis() - this.startTime);
    }
}
