/*
 * Holds a square checkers board as a row-major grid of cells, along with piece counts, side to
 * move, move number and draw result. The constructor sizes the grid with setSize and then calls
 * reset, which replaces every cell and refills cellOrder through shuffleCellOrder, so cellOrder
 * must exist before reset runs. toCode and toString both walk rows top to bottom and columns left
 * to right, and pick a letter for each cell from its piece's color and king flag.
 */
package checkers;

import androidx.activity.result.c_2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Random;

import core.CellColor;
import core.Color2;
import core.Position;

/** Internal representation of board. */
public class Board {
    public int width;
    public int height;
    public Cell[][] cells;
    /**
     * Holds playable cells only, in the random order left by the last shuffleCellOrder; each reset
     * empties and refills it.
     */
    public ArrayList cellOrder;
    public int blackMen, whiteMen, whiteKings, blackKings,
            lastMovedFrom;
    public boolean captureForced, whiteToMove;
    public int moveNumber;
    public DrawRule result;

    /**
     * Returns board state as a character sequence, one character per cell,
     * prefixed by '.' when white is not to move.
     */
    public final String toCode() {
        // Example: an 8x8 board with black to move gives '.' plus 64 letters, 65 characters in
        // all; an empty cell, or a piece of neither color, gives '_'.
        StringBuilder sb = new StringBuilder();
        if (whiteToMove == false)
            sb.append('.');
        int btmp;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                Piece pp = cellAt(i, j).piece;
                if (pp != null) {
                    Color2 cl = pp.color;
                    if (cl == Color2.WHITE && pp.king == true)
                        btmp = 'W';
                    else if (cl == Color2.WHITE)
                        btmp = 'w';
                    else if (cl == Color2.BLACK && pp.king == true)
                        btmp = 'B';
                    else if (cl == Color2.BLACK)
                        btmp = 'b';
                    else
                        btmp = '_';
                } else {
                    btmp = '_';
                }
                sb.append((char) btmp);
            }
        }
        return sb.toString();
    }

    /** Returns human-readable ASCII image of board. */
    @Override
    public final String toString() {
        int j;
        int i;
        Piece pp;
        Color2 cl;
        String ans = "\n";

        for (j = 0; j < height; j++) {
            for (i = 0; i < width; i++) {
                // cells is indexed row first, so [j][i] is row j, column i, matching cellAt(i, j).
                pp = cells[j][i].piece;
                if (pp == null) {
                    ans = c_2.c(ans, "_");
                } else {
                    cl = pp.color;

                    if (cl == Color2.BLACK && pp.king == true)
                        ans = c_2.c(ans, "B");
                    else if (cl == Color2.BLACK)
                        ans = c_2.c(ans, "b");
                    else if (cl == Color2.WHITE && pp.king == true)
                        ans = c_2.c(ans, "W");
                    else if (cl == Color2.WHITE)
                        ans = c_2.c(ans, "w");
                }
            }
            ans = c_2.c(ans, "\n");
        }

        return ans;
    }

    public final boolean isOnBoard(Position pos) {
        // Run this bounds check before cellAt, since an off-board position would index outside the
        // cells array.
        return pos.x < width && pos.x >= 0
                && pos.y < height && pos.y >= 0;
    }

    public final void setSize(int value) {
        width = value;
        height = value;
        // The array is created as [width][height] but read as [row][column]; this works only
        // because both sides are set to the same value.
        cells = (Cell[][]) Array.newInstance(
                Cell.class, width, height);
    }

    /** Fills cellOrder with the playable cells in random order. */
    public final void shuffleCellOrder() {
        Cell c;
        ArrayList chaos = new ArrayList();
        // Clearing first keeps repeated calls from piling up duplicate cells.
        cellOrder.clear();

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                c = cells[j][i];

                if (c.playable)
                    cellOrder.add(c);
            }
        }

        Random random = new Random();

        // Each pass moves one randomly chosen cell from cellOrder into chaos, so every playable
        // cell appears exactly once in the result; the 32 playable cells of an 8x8 board take 32
        // passes.
        while (cellOrder.size() > 0) {
            int n = random.nextInt(cellOrder.size());
            chaos.add(cellOrder.get(n));
            cellOrder.remove(n);
        }

        cellOrder.addAll(chaos);
    }

    public final Cell cellAt(int i, int j) {
        return cells[j][i];
    }

    public final Cell cellAt(Position pos) {
        return cells[pos.y][pos.x];
    }

    /**
     * Replaces every cell, so all pieces are dropped. Cells with odd i+j, e.g. (1,0), are dark.
     * Only dark cells are playable, so cellOrder gets the dark cells alone.
     */
    public void reset() {
        Cell c;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                if ((j + i) % 2 == 1) {
                    // dark cell
                    Position pos = new Position(i, j);
                    c = new Cell(pos, CellColor.Black, true);
                    cells[j][i] = c;
                } else {
                    // light cell
                    Position pos = new Position(i, j);
                    c = new Cell(pos, CellColor.White, false);
                    cells[j][i] = c;
                }
            }
        }

        // Needs cellOrder to be non-null, which the sized constructor ensures before it calls
        // reset.
        shuffleCellOrder();
    }

    public Board(int boardSize) {
        super();
        whiteToMove = true;
        moveNumber = 1;
        captureForced = false;
        lastMovedFrom = -1;
        result = DrawRule.None;
        whiteMen = 0;
        blackMen = 0;
        whiteKings = 0;
        blackKings = 0;
        // These 8s are overwritten at once by setSize.
        width = 8;
        height = 8;
        cells = null;
        cellOrder = new ArrayList(100);
        // setSize must come before reset, since reset fills the array that setSize allocates.
        setSize(boardSize);
        reset();
    }

    public Board() {
    }

    public int directionCode(Color2 color) {
        throw new NullPointerException();
    }
}
