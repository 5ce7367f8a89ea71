package app.ads;

import app.adcore.AdServices;
import app.ads2.CountdownTimer;
import app.game.CheckersScreen;
import app.log.TaggedLogger;
import app.net.ConnectAttempt;

/**
 * Runnable whose behaviour is picked by kind. target must be the type that kind casts to, or run
 * throws ClassCastException.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RequestHolder holder = (RequestHolder) target;
                AdServices.INSTANCE.sessionManager.release(holder.context);
                break;
            case 1:
                CountdownTimer timer = (CountdownTimer) target;
                timer.callback.onResult(timer.self);
                break;
            case 2:
                ConnectAttempt state = (ConnectAttempt) target;
                TaggedLogger logger = state.logger;
                // The timeout fires only if the attempt neither connected nor was cancelled, so a
                // late run after either outcome does nothing.
                if (!state.connected && !state.cancelled) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(null, "timed out on connect");
                    }
                    state.client.callbacks.onTimeout();
                }
                break;
            default:
                // Any other kind restarts the game. An exception there is printed and swallowed,
                // so it never escapes run.
                try {
                    CheckersScreen screen = (CheckersScreen) target;
                    screen.startNewGame(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
