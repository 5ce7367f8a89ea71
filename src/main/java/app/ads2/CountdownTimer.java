/*
 * Runs a callback on an activity's UI thread from a java.util.Timer after an initial delay, either
 * once or at a fixed period depending on the repeating flag. start schedules one of two anonymous
 * TimerTasks, each posting a DispatchRunnable2 for this timer, and setActive stops and restarts
 * it. The running flag guards against double scheduling, and each stop path cancels, purges and
 * drops the Timer so the next start builds a fresh one.
 */
package app.ads2;

import android.app.Activity;

import app.ads.DispatchRunnable2;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTimer {
    public final Activity activity;
    public long delayMillis;
    public long periodMillis;
    public ResultCallback callback;
    public boolean repeating;
    public boolean running;
    public Timer timer;
    /**
     * Lets the anonymous tasks pass the outer timer to DispatchRunnable2, since this inside them
     * refers to the task.
     */
    public final CountdownTimer self;

    public CountdownTimer(Activity activity) {
        this.activity = activity;
        this.delayMillis = 0L;
        this.periodMillis = 1000L;
        this.callback = null;
        this.repeating = false;
        this.self = this;
    }

    public final void start() {
        // A second start while running is ignored, so only one Timer is live at a time.
        if (running) return;
        running = true;
        this.timer = new Timer();
        if (repeating) {
            // Fires once after the delay, then cancels itself.
            timer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    if (activity != null && callback != null) {
                        activity.runOnUiThread(new DispatchRunnable2(self, 1));
                    }
                    if (repeating && running) {
                        running = false;
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                    }
                }
            }, delayMillis);
        } else {
            // Fires after delayMillis and then every periodMillis; its self-cancel branch runs
            // only if repeating has become true by the time it fires.
            timer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    if (activity != null && callback != null) {
                        activity.runOnUiThread(new DispatchRunnable2(self, 1));
                    }
                    if (repeating && running) {
                        running = false;
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                    }
                }
            }, delayMillis, periodMillis);
        }
    }

    public final void setActive(boolean active) {
        if (running != active) {
            if (running) {
                running = false;
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }
            if (active) start();
        }
    }
}
