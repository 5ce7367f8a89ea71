package game;

import checkers.PlayerState;
import checkers.Snapshot;
import core.Color2;
import ia.GameStatus;

/** Two players taking turns; the rules live in the subclass. */
public abstract class Game {
    public PlayerState firstPlayer;
    public PlayerState secondPlayer;
    public PlayerState currentPlayer;
    public Color2 sideToMove;
    public GameStatus status = GameStatus.NotStarted;
    public Snapshot snapshot;
}
