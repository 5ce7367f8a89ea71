package online;

import android.os.Handler;
import android.os.Looper;

import app.dialogs.AbstractOnlineGame;

/**
 * Counts down the seconds left for the current turn once a second while running, shows them on the
 * game screen, and reports a timeout to the online controller at zero. turnOff stops it for the
 * rest of the game.
 */
public final class TurnTimer implements Runnable {
    public final AbstractOnlineGame owner;
    public int duration;
    public int remaining;
    public boolean running;
    public boolean off;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TurnTimer(AbstractOnlineGame owner, int duration) {
        this.owner = owner;
        this.duration = duration;
        this.remaining = duration;
    }

    public void start() {
        if (this.off) {
            return;
        }
        this.running = true;
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 1000L);
    }

    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }

    public void turnOff() {
        this.off = true;
        stop();
        this.owner.gameController.showCountdown(0);
    }

    @Override
    public void run() {
        if (!this.running) {
            return;
        }
        this.remaining--;
        this.owner.gameController.showCountdown(Math.max(this.remaining, 0));
        if (this.remaining > 0) {
            this.handler.postDelayed(this, 1000L);
        } else {
            stop();
            this.owner.handleTimeout(false);
        }
    }
}
