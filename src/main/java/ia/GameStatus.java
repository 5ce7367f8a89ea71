/*
 * The three stages of a game; Game starts each instance at NotStarted.
 */
package ia;

public enum GameStatus {
    NotStarted, Started, Ended
}
