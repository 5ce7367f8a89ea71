/*
 * Holds one piece's color and king flag; built without arguments, it is a black man.
 */
package checkers;

import core.Color2;

public final class Piece {
    public Color2 color = Color2.BLACK;
    public boolean king;

    public Piece(Color2 c, boolean k) {
        color = c;
        king = k;
    }

    public Piece(Color2 c) { color = c; }
    public Piece() { super(); }
}
