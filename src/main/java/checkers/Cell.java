package checkers;

import lombok.SneakyThrows;
import core.CellColor;
import core.Color2;
import core.Position;

/** A board cell that may hold a piece. */
public final class Cell {
    public final Position square;
    public final CellColor shade;
    public final boolean playable;
    public Piece piece;

    /** Places the piece, or clears the cell when the piece is null. */
    public final void replacePiece(Piece p1) {
        if (p1 == null)
            piece = null;
        else
            setPiece(p1);
    }

    /** Places a checker on field. Checker cannot be overrided! */
    @SneakyThrows
    public final void setPiece(Piece p1) {
        if (p1 == null) {
            throw (new Exception("Checker argument is null"));
        }
        if (piece != null) {
            throw (new Exception("Checker cannot be overrided."));
        }
        piece = p1;
    }

    /** Promotes the piece and moves it from the men count to the kings count. */
    public final void promoteCounting(Board ch) {
        piece.king = true;
        if (piece.color == Color2.WHITE) {
            ch.whiteMen -= 1;
            ch.whiteKings += 1;
        } else {
            ch.blackMen -= 1;
            ch.blackKings += 1;
        }
    }

    /** Promotes the piece without updating the board's counts. */
    public final void promote() throws Exception {
        if (piece == null) {
            throw (new Exception("Checker is null."));
        }
        piece.king = true;
    }

    /** Demotes the piece without updating the board's counts. */
    public final void demote() throws Exception {
        if (piece == null) {
            throw (new Exception("Checker is null."));
        }
        piece.king = false;
    }

    public Cell(Position p1, CellColor color, boolean play) {
        super();
        piece = null;
        square = p1;
        shade = color;
        playable = play;
    }
}
