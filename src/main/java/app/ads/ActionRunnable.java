/*
 * Runs a deferred action whose kind is ignored: every instance takes the default branch, which
 * passes the held TimerState to its own callback.
 */
package app.ads;

import app.ads2.TimerState;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                TimerState timerState = (TimerState) this.target;
                timerState.callback.onResult(timerState);
                return;
        }
    }
}
