package common;

import app.game.CheckersScreen;

/**
 * Told to the clock strip so that a resumed clock starts on the side of the screen's game.
 */
public class ResumeCallback {
    public final CheckersScreen screen;

    public ResumeCallback(CheckersScreen screen) {
        this.screen = screen;
    }
}
