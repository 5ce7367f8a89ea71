package app.game;

import android.app.Activity;

import app.ads2.ResultCallback;
import app.game.ai.StandardBoard;
import app.levels.LevelList;
import checkers.Cell;
import checkers.Piece;
import core.CellColor;
import core.Color2;

import java.util.ArrayList;
import java.util.Iterator;

import elmelio.icheckers.IChBoardView;
import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.DoneListener;
import elmelio.ui.games.MoveListener;
import elmelio.ui.games.PositionComposer;

/**
 * Position editor: taps toggle pieces on black squares, and resetBoard cycles through board codes.
 */
public final class CheckersGame extends PositionComposer implements MoveListener {

    public String savedNotation;

    @Override
    public final IChBoardView createBoardView(Activity activity) {
        this.boardView = new IChBoardView(activity);
        this.boardView.listener = this;

        try
        {
            // A stored composed position wins over the default code. Its code is kept in
            // savedNotation so resetBoard can come back to it.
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
            // A failing parse leaves position unchanged, possibly null, so the next resetBoard
            // starts from the default code.
            e.printStackTrace();
        }

        return this.boardView;
    }

    @Override
    public final void resetBoard()
    {
        try
        {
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

    @Override
    public final void onMove(int colIdx, int columnIdx)
    {
        try
        {
            // cells and figures are indexed with columnIdx first and colIdx second. placeFigure
            // and removeFigure take them the other way round.
            Cell cell = position.cells[columnIdx][colIdx];
            // Only black squares can hold pieces.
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

            // A tap on an occupied square clears it whatever piece is selected.
            if (hasFigure)
            {
                cell.piece = null;
                boardView.removeFigure(colIdx, columnIdx, true);
            }
            else if (!samePiece)
            {
                // Each colour is capped at 20 pieces, and limitListener is told when the cap
                // blocks a placement.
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

            // Reached after every tap on a black square, including one blocked by the cap.
            ResultCallback result = this.changeCallback;
            if (result != null)
                result.onResult(null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Counts the pieces of one colour over every cell in cellOrder.
     */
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
     * From the default code it goes to the saved code if that differs from the default. Otherwise
     * it moves on through three fixed codes. An unknown code falls back to the default.
     */
    public final String computeNextPosition()
    {
        String code = position.toCode();
        if ((code.equals("_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_")) && (savedNotation != null) && (!"_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_".equals(savedNotation)))
            return savedNotation;
        // The saved code is followed by the same code that follows the default, which slots it in
        // ahead of the fixed sequence.
        if ((savedNotation != null) && (code.equals(savedNotation)))
            return "___________________________________________b____________w___________________________________________";
        if (code.equals("_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_"))
            return "___________________________________________b____________w___________________________________________";
        if (code.equals("___________________________________________b____________w___________________________________________"))
            return "_____________________b__________b__________b____________w__________w__________w_____________________";
        if (code.equals("_____________________b__________b__________b____________w__________w__________w_____________________"))
            return "_____________________b___b_b_b__b_____b______________________w_____w__w_w___w_w_____________________";
        return "_b_b_b_b__b_b_b_b_b__b___b_b_b__b_____b______________________w_____w__w_w___w_w__w_w_w_w_w__w_w_w_w_";
    }
}
