/*
 * Replays the moves of a recorded game (opening) on a board view and renders them as numbered
 * notation. startReplay sets boardView, draws an empty StandardBoard and resets moveIndex to -1.
 * stepForward then applies one move at a time through applyMove, with moveIndex holding the last
 * move stepped to. toNotation needs boardView, since it asks whether the board is flipped, and
 * buildBoard applies every move to a fresh model board without touching the view.
 */
package app.game;

import android.view.View;

import app.game.ai.MoveNotation;
import app.game.ai.StandardBoard;
import app.levels.LevelList;
import xa.Board;

import checkers.Move;
import checkers.PositionWithMoves;

import core.Color2;
import core.MoveKind;
import core.Position;
import core.TextUtils2;

import elmelio.icheckers.IChBoardView;
import elmelio.ui.games.CustomDraw;

import app.game.ai.DraughtsMoveGenerator;

public final class MoveHistoryReplayer
{
    public PositionWithMoves opening;

    public IChBoardView boardView;

    public int moveIndex;

    public final String toNotation()
    {
        if (this.opening == null)
            throw new RuntimeException("No opening");

        int index = 0;
        int moveNum = 1;
        String result = "";

        boolean prevWasWhite = false;
        
        // A number goes before a white move only when the previous move was not white. So
        // consecutive white moves share a number and a leading black move gets none; for example
        // white, black, white, white, black gives "1. w b 2. w w b".
        for (Object item : this.opening.moves)
        {
            Move move = (Move) item;
            if(move.mover == Color2.WHITE) {
                if(!prevWasWhite) {
                    result += moveNum + ". ";
                    ++moveNum;
                }
                prevWasWhite = true;
            }
            else {
                prevWasWhite = false;
            }
            
            String notation;
            if (this.boardView.isBoardFlipped())
                notation = MoveNotation.formatFlipped(move);
            else {
                notation = MoveNotation.format(move);
            }

            // The current move is highlighted
            if (index == this.moveIndex) {
                // Matching uses the loop position, so the move at moveIndex is put between white
                // font tags, and -1 marks nothing.
                result = androidx.activity.result.c_2.e(result,
                        "<font color=\"#ffffff\">", notation, "</font> ");
            }
            else {
                result = TextUtils2.concat(result, notation, " ");
            }
            ++index;
        }
        result = LevelList.trimTrailingSpaces(result);

        return result;
    }

    public final StandardBoard buildBoard() {
        if (this.opening == null) {
            throw new RuntimeException("No opening");
        }
        // board stays null if constructing it throws; if a move fails, the board is returned with
        // the moves applied so far.
        StandardBoard board = null;
        try
        {
            board = new StandardBoard();
            
            DraughtsMoveGenerator applier = new DraughtsMoveGenerator(board);

            for (Object move : this.opening.moves)
            {
                applier.makeMove(null, (Move) move, false);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return board;
    }

    public final void startReplay(View view, boolean replayAll) {
        StandardBoard board = null;

        if (this.opening == null)
            throw new RuntimeException("No opening");
        this.boardView = ((IChBoardView)view);
        
        try
        {
            board = new StandardBoard();
            // -1 means no move is applied, so the first stepForward applies move 0.
            this.moveIndex = -1;
            
            this.boardView.clearBoard();
            this.boardView.redrawBoard(board);

            // With replayAll, moves are applied without animation until stepForward reports the
            // end or a failure.
            while(replayAll && stepForward(false)) {
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void applyMove(Move move, boolean animate)
    throws Exception
    {
        // A capture removes the figure on the via square before the mover is shifted.
        if (move.kind == MoveKind.BeatMove)
        {
            Board board = this.boardView;
            Position beatenPos = move.via;
            board.removeFigure(beatenPos.x, beatenPos.y, animate);
        }
        
        Position moveFromPos = move.from;
        if (animate)
        {
            boardView.animateMove(moveFromPos, move.to, null);
        }
        else
        {
            // Without animation the figure is moved in the view's figure grid, indexed
            // [row][column], and its source entry is nulled first; an empty source square moves
            // nothing.
            Board board = this.boardView;
            int fromColIdx = moveFromPos.x;
            int fromRowIdx = moveFromPos.y;
            Position moveToPos = move.to;
            int toColIdx = moveToPos.x;
            int toRowIdx = moveToPos.y;

            CustomDraw moveFromFigure = board.getFigures()[fromRowIdx][fromColIdx];
            if (moveFromFigure != null)
            {
                board.getFigures()[fromRowIdx][fromColIdx] = null;
                board.putFigure(moveFromFigure, toColIdx, toRowIdx, false);
            }
        }
    }

    public final boolean stepForward(boolean animate) {
        if (this.opening == null)
        {
            throw new RuntimeException("No opening");
        }

        // Example: with 3 moves and moveIndex 2, the test 3 < 3 fails and false comes back with
        // moveIndex unchanged.
        if (this.moveIndex + 1 < this.opening.moves.size())
        {
            // The index advances before the move is applied, so a move that throws still counts as
            // stepped over and false is returned.
            this.moveIndex = (1 + this.moveIndex);
            try
            {
                applyMove((Move)this.opening.moves.get(this.moveIndex), animate);
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }
}
