/*
 * Names two kinds of move: SimpleMove and BeatMove.
 */
package core;

public enum MoveKind {
    SimpleMove, BeatMove
}
