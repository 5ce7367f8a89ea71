/*
 * A player's side; opposite swaps it, and symbol gives 'W' or 'B'.
 */
package core;

public enum Color2 {
    WHITE, BLACK;

    public Color2 opposite() {
        return this == WHITE ? BLACK : WHITE;
    }

    public char symbol() {
        return this == WHITE ? 'W' : 'B';
    }
}
