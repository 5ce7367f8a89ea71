/*
 * Repeats the task on the main looper while running is true. setRunning(true) schedules the first
 * run one period later, and each run schedules the next.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread at a fixed period while it is running.
 */
public final class Ticker {
    public final Runnable task;
    public final long periodMillis;
    public boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                task.run();
                handler.postDelayed(this, periodMillis);
            }
        }
    };

    public Ticker(Runnable task, long periodMillis) {
        this.task = task;
        this.periodMillis = periodMillis;
    }

    public void setRunning(boolean value) {
        // Setting the value it already has does nothing and does not restart the period.
        if (value == running) {
            return;
        }
        running = value;
        // Pending ticks are removed first, so there is never more than one pending tick.
        handler.removeCallbacks(tick);
        if (value) {
            handler.postDelayed(tick, periodMillis);
        }
    }
}
