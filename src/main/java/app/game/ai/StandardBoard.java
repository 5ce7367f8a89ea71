/*
 * Ten-by-ten draughts board. reset places twenty men per side on the dark squares of the four rows
 * at each edge. toBitboards packs the position into three 64-bit masks for the evaluator.
 * startLayout holds the code of a default-built board.
 */
package app.game.ai;

import checkers.Cell;
import checkers.DraughtsBoard;
import checkers.Piece;

import core.CellColor;
import core.Color2;
import core.Position;


import tapered.eval.Bitboard;

public final class StandardBoard
        extends DraughtsBoard {

    /**
     * Computed once at class loading by encoding a default-constructed board.
     */
    public static final String startLayout =
            new StandardBoard().toCode();

    public StandardBoard() {
        super(10);
    }

    public StandardBoard(String code) {
        super(code, 10);
    }

    public StandardBoard(int unused) {
        super(0, 0);
    }

    @Override
    public void reset() {
        // The counts assume width 10: each row has five dark squares, so four rows hold twenty
        // men.
        blackMen = 20;
        whiteMen = 20;

        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                // Dark squares are those with odd x + y, for example (1,0) and (0,1).
                boolean dark = ((x + y) % 2) == 1;
                Cell cell = new Cell(new Position(x, y),
                        dark ? CellColor.Black : CellColor.White, dark);
                cells[y][x] = cell;

                if (dark) {
                    Color2 color = Color2.BLACK;
                    Color2 opposite = Color2.WHITE;

                    // Rows 0 to 3 get white when whiteToMove is false and black when it is true;
                    // rows 6 to 9 get the other colour, and rows 4 and 5 stay empty.
                    if (y == 0 || y == 1
                            || y == 2 || y == 3) {
                        // Exceptions from setPiece are ignored and placement continues with the
                        // next square.
                        try {
                            cell.setPiece(new Piece(!whiteToMove ? opposite : color));
                        } catch (Exception e) {
                        }
                    }
                    if (y > 5 && y < 10) {
                        try {
                            cell.setPiece(new Piece(whiteToMove ? opposite : color));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        shuffleCellOrder();
    }

    public Bitboard toBitboards() {
        long whitePawns = 0L, blackPawns = 0L, kings = 0L;
        // Bit indices count dark squares in row-major order: on a 10x10 board (1,0) is 0, (9,0) is
        // 4 and (0,1) is 5, up to 49.
        int bitIndex = 0;

        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                if ((x + y) % 2 != 0) { // Only dark squares
                    long cellBit = Bitboard.squares[bitIndex];
                    Cell cell = cells[y][x];

                    if (cell.piece != null) {
                        // Any non-white piece goes into the second mask. Kings also stay in their
                        // colour mask, so the first two masks hold all pieces and the kings mask
                        // marks which of them are crowned.
                        if (cell.piece.color == Color2.WHITE) whitePawns |= cellBit;
                        else blackPawns |= cellBit;

                        if (cell.piece.king) kings |= cellBit;
                    }
                    bitIndex++;
                }
            }
        }
        return new Bitboard(whitePawns, blackPawns, kings);
    }
}
