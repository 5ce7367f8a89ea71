/*
 * Mutable holder of a timer's activity, delay, callback, Timer, running flag and parent;
 * CountdownTask reads activity and callback.
 */
package app.ads2;

import app.ads.CallbackAdapter;

import java.util.Timer;

import elmelio.icheckers.IChAppActivity;

public final class TimerState {

    public TimerState parent;

    public IChAppActivity activity;

    public long delay;

    public CallbackAdapter callback;

    public Timer timer;

    public boolean running;
}
