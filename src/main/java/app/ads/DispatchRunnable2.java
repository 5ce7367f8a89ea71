/*
 * Runnable that performs one deferred action, chosen by kind. Kind 1 hands a CountdownTimer's
 * stored reference to its callback, and any other kind starts a new game on a CheckersScreen.
 */
package app.ads;

import app.ads2.CountdownTimer;
import app.game.CheckersScreen;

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
            case 1:
                CountdownTimer timer = (CountdownTimer) target;
                timer.callback.onResult(timer.self);
                break;
            default:
                // Any exception from starting the game is printed and swallowed, so run still
                // returns normally.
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
