/*
 * Runs a position editor for a checkers board. It builds the board view, fills it from the code
 * stored under "ComposedGameLastPosition" or from a built-in default code, and turns each tap on a
 * dark square into adding, removing, changing, moving or copying a piece. Each change updates both
 * the model (position) and the drawn figures (boardView). Taps reach onMove, which hands them to
 * editAt whenever an edit tool is set. changeCallback is told after a change, and limitListener is
 * told when a colour would pass 20 pieces.
 */
package app.game;

import android.app.Activity;

import app.ads2.ResultCallback;
import app.game.ai.StandardBoard;
import app.levels.LevelList;
import checkers.Cell;
import checkers.Piece;
import core.CellColor;
import core.Color2;
import core.Position;
import display.CellState;

import java.util.ArrayList;
import java.util.Iterator;

import elmelio.icheckers.IChBoardView;
import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.DoneListener;
import elmelio.ui.games.MoveListener;
import elmelio.ui.games.PositionComposer;

public final class CheckersGame extends PositionComposer implements MoveListener {

    /**
     * Holds the code of the board restored from preferences, taken from the parsed board's toCode
     * and not from the raw stored text. It stays null when nothing was stored, and
     * computeNextPosition uses it to put the saved board into the reset cycle.
     */
    public String savedNotation;

    // The piece that the Move or Copy tool took, until the square it goes to is tapped.
    public Position editFrom;

    @Override
    public final IChBoardView createBoardView(Activity activity) {
        this.boardView = new IChBoardView(activity);
        this.boardView.listener = this;
        // Cleared so that a piece taken on an earlier board does not carry over.
        this.editFrom = null;

        try
        {
            // The stored code is read twice, once to test it for null or empty and once to parse
            // it.
            if(!LevelList.isNullOrEmpty(appSettings.preferences.getString("ComposedGameLastPosition", "")))
            {
                this.position = new StandardBoard(appSettings.preferences.getString("ComposedGameLastPosition", ""));
                savedNotation = position.toCode();
            }
            else
            {
                this.position = new StandardBoard(
                        "_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_"
                );
            }

            this.boardView.redrawBoard(this.position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return this.boardView;
    }

    @Override
    public final void resetBoard()
    {
        try
        {
            // With no board yet the default code is loaded; otherwise computeNextPosition picks
            // the next code from the current board, so repeated resets step through a cycle.
            if (this.position == null)
                this.position = new StandardBoard("_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_");
            else
                this.position = new StandardBoard(computeNextPosition());

            boardView.clearBoard();
            boardView.redrawBoard(this.position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * colIdx serves as the column and columnIdx as the row, since cells and figures are both
     * indexed [columnIdx][colIdx]. A tap on a square showing a figure removes it whatever kind is
     * selected, and a tap on an empty dark square adds the selected kind. Exceptions are
     * swallowed, so a failing tap reports nothing.
     */
    @Override
    public final void onMove(int colIdx, int columnIdx)
    {
        // The saved-game position screen sets an edit tool, and its taps follow that tool.
        if (this.editMode != null)
        {
            editAt(colIdx, columnIdx);
            return;
        }
        try
        {
            Cell cell = position.cells[columnIdx][colIdx];
            if (cell.shade != CellColor.Black)
                return;

            CustomDraw figure = boardView.getFigures()[columnIdx][colIdx];
            boolean hasFigure;
            if (figure != null)
            {
                hasFigure = true;
            }
            else
            {
                hasFigure = false;
            }

            Piece piece = cell.piece;

            Color2 color = null;
            // color stays null when selectedPiece is none of the four piece kinds.
            if (this.selectedPiece == PositionComposer.PieceType.White || this.selectedPiece == PositionComposer.PieceType.WhiteKing)
                color = Color2.WHITE;

            if (this.selectedPiece == PositionComposer.PieceType.Black || this.selectedPiece == PositionComposer.PieceType.BlackKing)
                color = Color2.BLACK;

            boolean king;
            if ((this.selectedPiece == PositionComposer.PieceType.WhiteKing) || (this.selectedPiece == PositionComposer.PieceType.BlackKing))
            {
                king = true;
            }
            else
            {
                king = false;
            }

            boolean samePiece;
            if (hasFigure && piece.color == color && piece.king == king)
            {
                samePiece = true;
            }
            else
            {
                samePiece = false;
            }

            if (hasFigure)
            {
                cell.piece = null;
                boardView.removeFigure(colIdx, columnIdx, true);
            }
            else if (!samePiece)
            {
                // The count is taken before the piece is added, so a colour can reach 20 but not
                // 21. Example: with 19 white pieces a white tap is placed, making 20, and the next
                // white tap goes to limitListener instead.
                if (countPieces(color) < 20)
                {
                    piece = new Piece(color, king);
                    position.cells[columnIdx][colIdx].setPiece(piece);

                    IChBoardView view = boardView;
                    view.putFigure(view.createDrawable(piece), colIdx, columnIdx, true);
                }
                else
                {
                    DoneListener listener = this.limitListener;
                    if (listener != null)
                        listener.onDone();
                }
            }

            // Fires after every handled tap on a dark square, including one where the limit
            // blocked the placement.
            ResultCallback result = this.changeCallback;
            if (result != null)
                result.onResult(null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * One tap of an edit tool on the square at column x, row y. Change turns the piece into the
     * next kind (man, king, then the other colour's man and king); Remove takes it off; Move and
     * Copy take the tapped piece and put it, or a copy of it, on the next empty square tapped.
     */
    public final void editAt(int x, int y)
    {
        Cell cell = position.cells[y][x];
        if (cell.shade != CellColor.Black)
            return;
        Piece piece = cell.piece;
        // Remove and Change need a piece, so a tap on an empty square does nothing.
        if (editMode == PositionComposer.EditMode.Remove || editMode == PositionComposer.EditMode.ChangeFigure)
        {
            if (piece == null)
                return;
            // A piece the Move or Copy tool took may change here, so it is let go.
            editFrom = null;
            boardView.clear();
            cell.piece = null;
            boardView.removeFigure(x, y, true);
            // A man becomes a king of its own colour and a king becomes a man of the other colour,
            // so the cycle runs white man, white king, black man, black king. The old piece is
            // already off the cell and is not counted, and it is passed as previous so that it
            // comes back if the new colour is at the limit.
            if (editMode == PositionComposer.EditMode.ChangeFigure)
                place(cell, x, y, new Piece(piece.king ? piece.color.opposite() : piece.color, !piece.king), piece);
        }
        else if (editFrom == null || piece != null)
        {
            // A tap on a piece takes it; a second tap on the same piece puts it back.
            boardView.clear();
            // Covers the cases the comment above leaves out: with nothing taken, a tap on an empty
            // square changes nothing, and with a piece taken, a tap on a different piece takes
            // that one instead.
            editFrom = piece == null || (editFrom != null && editFrom.x == x && editFrom.y == y) ? null : new Position(x, y);
            if (editFrom != null)
                boardView.mark(editFrom, CellState.Selected);
            return;
        }
        else
        {
            // Reached only when a piece is taken and the tapped square is empty.
            Cell from = position.cells[editFrom.y][editFrom.x];
            Piece taken = from.piece;
            if (editMode == PositionComposer.EditMode.Move)
            {
                from.piece = null;
                boardView.removeFigure(editFrom.x, editFrom.y, true);
            }
            boardView.clear();
            editFrom = null;
            // previous is null, so at the limit nothing is placed. For Move the source was emptied
            // first and its colour counts one fewer, so a move passes the check whenever that
            // colour had at most 20 pieces.
            place(cell, x, y, new Piece(taken.color, taken.king), null);
        }
        // Taps that only take or release a piece have already returned and fire no callback.
        ResultCallback result = this.changeCallback;
        if (result != null)
            result.onResult(null);
    }

    // Puts the piece on the cell unless its colour already has 20; then limitListener is told and
    // the cell gets back the piece it had, if any.
    private void place(Cell cell, int x, int y, Piece piece, Piece previous)
    {
        // The limit counts pieces already on the board; at 20 the new piece is swapped for
        // previous, and with no previous the cell stays empty.
        if (countPieces(piece.color) >= 20)
        {
            if (limitListener != null)
                limitListener.onDone();
            piece = previous;
        }
        if (piece == null)
            return;
        cell.setPiece(piece);
        boardView.putFigure(boardView.createDrawable(piece), x, y, true);
    }

    public final int countPieces(Color2 color)
    {
        ArrayList cellOrder = this.position.cellOrder;
        int count = 0;
        Iterator iterator = cellOrder.iterator();
        while (iterator.hasNext())
        {
            Piece piece = ((Cell)iterator.next()).piece;
            if ((piece != null) && (piece.color == color))
                count++;
        }
        return count;
    }

    /**
     * Picks resetBoard's next code; call the three presets A, B and C in their order here. The
     * default code leads to the saved code if one exists and differs from the default, and
     * otherwise to A. A leads to B, B to C and the saved code to A. Any other code, C included,
     * leads back to the default. The preset checks come first, so a saved code equal to A still
     * leads to B.
     */
    public final String computeNextPosition()
    {
        String code = position.toCode();
        if ((code.equals("_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_")) && (savedNotation != null) && (!"_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_".equals(savedNotation)))
            return savedNotation;
        if (code.equals("_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_"))
            return "___________________________________________b____________w___________________________________________";
        if (code.equals("___________________________________________b____________w___________________________________________"))
            return "_____________________b__________b__________b____________w__________w__________w_____________________";
        if (code.equals("_____________________b__________b__________b____________w__________w__________w_____________________"))
            return "_____________________b___b_b_b__b_____b______________________w_____w__w_w___w_w_____________________";
        if ((savedNotation != null) && (code.equals(savedNotation)))
            return "___________________________________________b____________w___________________________________________";
        return "_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_";
    }
}
