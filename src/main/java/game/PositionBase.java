package game;

/** A named position of the opening book. */
public abstract class PositionBase {
}
