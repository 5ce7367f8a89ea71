package gadget;

import android.os.SystemClock;

/**
 * One side's chess clock: the time allowed, the time used, and whether it is counting now.
 */
public final class GameClock {
    public static final class Span {
        public long millis;

        public Span(long millis) {
            this.millis = millis;
        }
    }

    // Time allowed; a bonus is added here.
    public final Span limit = new Span(0);
    // Time used up to the last start or pause.
    public final Span elapsed = new Span(0);
    public boolean paused = true;
    private long startedAt;

    // Counts on from the given time used.
    public void start(long elapsedMillis) {
        elapsed.millis = elapsedMillis;
        startedAt = SystemClock.elapsedRealtime();
        paused = false;
    }

    public void start(long elapsedMillis, long limitMillis) {
        limit.millis = limitMillis;
        start(elapsedMillis);
    }

    // Sets the time allowed and clears the time used; the clock stays stopped.
    public void reset(long limitMillis) {
        limit.millis = limitMillis;
        elapsed.millis = 0;
        paused = true;
    }

    public void pause() {
        if (!paused) {
            elapsed.millis += SystemClock.elapsedRealtime() - startedAt;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            start(elapsed.millis);
        }
    }

    public Span getTimeLeft() {
        long used = elapsed.millis + (paused ? 0 : SystemClock.elapsedRealtime() - startedAt);
        return new Span(Math.max(0, limit.millis - used));
    }

    public boolean isExpired() {
        return limit.millis > 0 && getTimeLeft().millis == 0;
    }
}
