package checkers;

import core.Color2;

/** The position and sides as they stood after the last move. */
public final class Snapshot {
    public String code;
    public Color2 side;
    public Color2 firstPlayerSide;
}
