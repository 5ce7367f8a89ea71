package game;

/** The order is read by ordinal: white won, black won, draw. */
public enum GameOutcome {
    WhitesWin, BlacksWin, Draw, Undefined
}
