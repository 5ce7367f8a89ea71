package core;

import clock.AdClock;

/** A computer player: the depth or level it plays at and when its current move began. */
public abstract class AiPlayerBase {
    /** One search at a time: the searcher is shared. */
    public static final Object lock = new Object();

    public AdClock moveStart;
    public int depth;

    /** Called on the player's thread just before its chosen move is played. */
    public void beforeMove() {
    }
}
