/*
 * Keeps one level's tally, raised by one count per finished game.
 */
package app.levels;

import app.ads2.MoveTiming;

/**
 * Results against one computer level: the level number and the wins, draws and losses.
 */
public final class LevelRecord implements java.io.Serializable {

    public enum Outcome {
        Win,
        Draw,
        Lost
    }

    /**
     * The level number, which PlayerStats uses as its key.
     */
    public int level;
    public int wins;
    public int draws;
    public int losses;

    public LevelRecord(int level) {
        this.level = level;
    }

    public final void record(Outcome outcome, MoveTiming time, boolean high) {
        switch (outcome) {
            case Win:
                this.wins++;
                break;
            case Draw:
                this.draws++;
                break;
            // Lost and any other outcome count as a loss; a null outcome throws before any count
            // changes.
            default:
                this.losses++;
                break;
        }
    }
}
