package checkers;

/** The draw rule whose countdown runs: none, the 5-move, 16-move or 25-move rule. */
public enum DrawRule {
    None, L5, L16, L25
}
