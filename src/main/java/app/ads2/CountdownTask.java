/*
 * TimerTask that, when the shared TimerState has a callback, posts an ActionRunnable with argument
 * 2 to the state's activity UI thread.
 */
package app.ads2;

import android.app.Activity;

import app.ads.ActionRunnable;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final TimerState state;

    public CountdownTask(TimerState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        Activity activity = state.activity;
        if (state.callback != null) {
            activity.runOnUiThread(new ActionRunnable(state, 2));
        }
    }
}
