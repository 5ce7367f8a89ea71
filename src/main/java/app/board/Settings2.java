package app.board;

import elmelio.ui.games.GameSkin;

/**
 * One board skin: drawable resource ids and colours.
 */
public class Settings2 extends GameSkin {
    // Picker icon.
    public int a;
    // White and black man.
    public int b;
    public int c;
    // White and black king.
    public int d;
    public int e;
    // Big white and black king images.
    public int f;
    public int g;
    // Board image.
    public int h;
    // Dark square.
    public int i;
    // Darker and lighter border of a marked square.
    public int j;
    public int k;
    // Light square.
    public int l;
    // Fill colour of a mirrored board, 0 for none.
    public int m;
    // Colour of the grid lines, 0 for none.
    public int n;
    public boolean o;
}
