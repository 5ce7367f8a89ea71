/*
 * Replays a saved draughts game step by step. The caller sets savedGame, and loadSavedGame then
 * rebuilds gameState from its board data and gameHistory from its stored history and wires the
 * board and counter views. gameHistory.moveCount works as a cursor: goToPrevious and goToNext undo
 * or redo the move beside it directly on gameState and refresh both views through showMove.
 * formatMoveHistory renders a history as numbered move text, mirrored when the horizontal-flip
 * preference is on. buildPositionCode rewinds the game and encodes its starting position.
 */
package app.game;

import app.levels.GameTitleParser;
import app.levels.LevelList;
import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;
import app.game.ai.MoveNotation;
import app.game.ai.NotationTable;
import app.game.ai.SideEvaluator;
import app.game.ai.StandardBoard;

import android.app.Activity;

import com.google.android.gms.internal.ads.d0_2;

import java.util.ArrayList;


import checkers.Board;
import checkers.Move;
import checkers.MoveHistory;
import core.Color2;
import core.MoveKind;
import core.Position;
import core.TextUtils2;
import elmelio.icheckers.IChBoardView;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

public final class SavedGameViewer
{
    /**
     * Must be set before loadSavedGame, createBoardView or refreshPieces runs, as each reads it
     * with no null check.
     */
    public SavedBoardGame savedGame;
    /**
     * Edited in place by the stepping methods, which assume it shows the position after the first
     * gameHistory.moveCount moves.
     */
    public StandardBoard gameState;
    public MoveHistory gameHistory;
    public IChBoardView boardView;
    public CheckersGadgetView gadgetView;

    /**
     * Walks every move in history.moves, not only those before the cursor, and writes a move
     * number before each white move that does not follow another white move. A move that starts on
     * the square where the previous one ended is joined to it: trailing spaces are cut and "x"
     * plus the target number is appended. So a leg from 23 to 14 after a move ending on 23 adds
     * "x14" right after the earlier text. Non-empty text ends with "*".
     */
    public static String formatMoveHistory(MoveHistory history)
    {
        StringBuilder stringBuilder = new StringBuilder();
        boolean containsPrevColor = false;
        int index = 1;
        String prevField = "";

        for (Move move : (ArrayList<Move>) history.moves)
        {
            if (move.mover == Color2.WHITE)
            {
                if (!containsPrevColor)
                {
                    stringBuilder.append(index);
                    stringBuilder.append(". ");
                    index++;
                }

                containsPrevColor = true;
            }
            else
            {
                // On a history that opens with black, "1. .. " stands in for white's first move
                // and numbering continues at 2.
                if (index == 1 && prevField.isEmpty())
                {
                    stringBuilder.append("1. .. ");
                    index++;
                }

                containsPrevColor = false;
            }

            if (prevField.equals(move.from.toString()))
            {
                while (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ' ')
                {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                stringBuilder.append("x");
                stringBuilder.append(MoveNotation.squareNumber(move.to));
                stringBuilder.append(" ");
            }
            else
            {
                stringBuilder.append(MoveNotation.toText(move));
                stringBuilder.append(" ");
            }

            prevField = move.to.toString();
        }

        if (stringBuilder.length() > 0)
        {
            stringBuilder.append("*");
        }

        // With the flip preference on, the finished text is rescanned. A digit run followed by "."
        // is a move number and is copied as is; any other digit run is replaced by
        // NotationTable.mirrored at that square number; other characters are copied. So "1. 32-28
        // *" keeps "1." and swaps 32 and 28 for their mirrored entries.
        if (PreferencesHelper.getPreferences(AppSettings.dialogCache.activity).getBoolean("FlipBoardHorizontally", false))
        {
            String src = stringBuilder.toString();
            if (!LevelList.isNullOrEmpty(src))
            {
                stringBuilder = new StringBuilder();

                String fieldId = "";
                for (int i = 0; i < src.length(); i++)
                {
                    char ch = src.charAt(i);
                    boolean isDigit = Character.isDigit(ch);
                    if (isDigit)
                    {
                        fieldId += ch;
                    }
                    if (ch == '.')
                    {
                        stringBuilder.append(fieldId);
                        stringBuilder.append(".");
                        fieldId = "";
                    }
                    else if (!isDigit || (i + 1 == src.length()))
                    {
                        // Reached on a non-digit or on the last character, so a digit run that
                        // ends the text is still converted.
                        if (!fieldId.isEmpty())
                        {
                            int value = Integer.parseInt(fieldId);
                            stringBuilder.append(NotationTable.mirrored[value]);
                            fieldId = "";
                        }
                        if (!isDigit)
                        {
                            stringBuilder.append(ch);
                        }

                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Failures are printed and swallowed, keeping whatever fields were already set. gadgetView is
     * stored before refreshPieces because refreshPieces writes the counts and title to it.
     */
    public final void loadSavedGame(IChBoardView boardView, CheckersGadgetView gadgetView)
    {
        SavedBoardGame savedGame = this.savedGame;

        try
        {
            gameState = new StandardBoard(savedGame.BoardData);
            gameHistory = MoveHistory.parse(savedGame.History);

            this.boardView = boardView;

            this.boardView.clear();
            this.boardView.clearBoard();
            this.boardView.redrawBoard(gameState);

            this.gadgetView = gadgetView;

            refreshPieces();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void refreshPieces()
    {
        StandardBoard board = gameState;
        SideEvaluator whites = new SideEvaluator(board, Color2.WHITE);
        SideEvaluator blacks = new SideEvaluator(board, Color2.BLACK);

        CheckersGadgetView p = gadgetView;
        p.updateCounts(whites, blacks);
        p.setText(GameTitleParser.parseTitle(savedGame.Title));
    }

    /**
     * Refreshes the counts, then passes the cells the move touched to the board view: from, the
     * captured square via for a BeatMove, and to. The stepping methods call it after gameState has
     * changed, so the cells carry their new contents.
     */
    public final void showMove(Move move)
    {
        refreshPieces();

        try
        {
            this.boardView.applyMoveInfo(gameState.cellAt(move.from));
            if (move.kind == MoveKind.BeatMove)
            {
                this.boardView.applyMoveInfo(gameState.cellAt(move.via));
            }
            this.boardView.applyMoveInfo(gameState.cellAt(move.to));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * The view only displays, is flipped when the saved player was not white, and draws whatever
     * gameState holds now; a draw failure is printed and the view is still returned.
     */
    public final IChBoardView createBoardView(Activity activity)
    {
        boardView = new IChBoardView(activity);
        boardView.viewOnly = true;
        boardView.setFlipped(!savedGame.MyColorIsWhite);

        try
        {
            this.boardView.redrawBoard(gameState);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return boardView;
    }

    /**
     * Undoes every move before the cursor directly on gameState, which leaves moveCount at 0 and
     * the board at the start, like goToStart but without refreshing the views. It then encodes
     * that start as "<side>:W<squares>:B<squares>".
     */
    public final String buildPositionCode()
    {
        if (gameHistory != null)
        {
            try
            {
                Board clone = gameState;
                if (clone == null)
                {
                    throw new Exception("Argument exception");
                }

                // Undo every move to get back to the starting position
                while (gameHistory.moveCount > 0 && gameHistory.moves.size() > 0)
                {
                    MoveHistory history = gameHistory;
                    ArrayList<Move> moves = history.moves;
                    Move move;
                    if ((history.moveCount <= 0 || moves.size() <= 0) ? false : true)
                    {
                        int n = history.moveCount;
                        moves = history.moves;
                        history.moveCount = n - 1;
                        move = moves.get(n - 1);
                    }
                    else
                    {
                        move = null;
                    }

                    if (move != null)
                    {
                        Board board = clone;
                        Position from = move.from;
                        board.cellAt(from).setPiece(board.cellAt(move.to).piece);
                        board.cellAt(move.to).piece = null;
                        if (move.promotes)
                        {
                            board.cellAt(from).demote();
                        }
                        if (move.kind == MoveKind.BeatMove)
                        {
                            board.cellAt(move.via).replacePiece(move.captured);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        ArrayList<Move> moves;
        // The side prefix follows the first recorded move: "B:W" when black made it, otherwise
        // "W:W", also for a null or empty history.
        String result = gameHistory != null && (moves = gameHistory.moves).size() > 0 && moves.get(0).mover == Color2.BLACK ? "B:W" : "W:W";
        StandardBoard board = gameState;
        // encodeBoard must supply at least 50 entries; index i is written as square i + 1, so
        // index 0 becomes square 1.
        byte[] arr = board.encodeBoard();

        for (int i = 0; i < 50; i++)
        {
            byte figure = arr[i];
            // This pass lists entries with bit 1 set in the W section, and the pass after ":B"
            // lists those with bit 2 set; in both, bit 8 puts "K" before the number.
            if ((figure & 1) == 1)
            {
                if ((figure & 8) == 8)
                {
                    result = TextUtils2.concat(result, "K").append(i + 1).append(",").toString();
                }
                else
                {
                    result = d0_2.h(result).append(i + 1).append(",").toString();
                }
            }
        }

        // removeSuffix drops the comma after the last square, e.g. "W:W31,32," becomes "W:W31,32"
        // before ":B" is added.
        result = LevelList.removeSuffix(result, ",") + ":B";
        for (int i = 0; i < 50; i++)
        {
            byte figure = arr[i];
            if ((figure & 2) == 2)
            {
                if ((figure & 8) == 8)
                {
                    result = TextUtils2.concat(result, "K").append(i + 1).append(",").toString();
                }
                else
                {
                    result = d0_2.h(result).append(i + 1).append(",").toString();
                }
            }
        }

        result = LevelList.removeSuffix(result, ",");
        // The standard start, white to move with white on 31 to 50 and black on 1 to 20, gives an
        // empty string, so only other starts produce a code.
        if (result.equals("W:W31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50:B1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20")) {
            result = "";
        }
        return result;
    }

    public SavedGameViewer()
    {
    }

    /**
     * Takes back the move before the cursor and shows the board without it. Returns false at the
     * start of the game.
     */
    public final boolean goToPrevious()
    {
        if (gameHistory == null || gameHistory.moveCount <= 0)
        {
            return false;
        }
        // Moves at indexes below moveCount are on the board, so the one to undo is at moveCount -
        // 1.
        Move move = (Move) gameHistory.moves.get(gameHistory.moveCount - 1);
        gameHistory.moveCount--;
        try
        {
            // The piece is copied back to from before to is emptied, a promotion made by the move
            // is reverted, and the captured piece is restored at via.
            gameState.cellAt(move.from).setPiece(gameState.cellAt(move.to).piece);
            gameState.cellAt(move.to).piece = null;
            if (move.promotes)
            {
                gameState.cellAt(move.from).demote();
            }
            if (move.kind == MoveKind.BeatMove)
            {
                gameState.cellAt(move.via).replacePiece(move.captured);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        showMove(move);
        return true;
    }

    /**
     * Plays the move at the cursor again. Returns false at the end of the game.
     */
    public final boolean goToNext()
    {
        if (gameHistory == null || gameHistory.moveCount >= gameHistory.moves.size())
        {
            return false;
        }
        Move move = (Move) gameHistory.moves.get(gameHistory.moveCount);
        gameHistory.moveCount++;
        try
        {
            // A capture only clears via; move.captured is left as is, which lets goToPrevious
            // restore the piece.
            gameState.cellAt(move.to).setPiece(gameState.cellAt(move.from).piece);
            gameState.cellAt(move.from).piece = null;
            if (move.promotes)
            {
                gameState.cellAt(move.to).promote();
            }
            if (move.kind == MoveKind.BeatMove)
            {
                gameState.cellAt(move.via).piece = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        showMove(move);
        return true;
    }

    /**
     * Each step calls showMove, so the views refresh once per undone move.
     */
    public final void goToStart()
    {
        while (goToPrevious())
        {
        }
    }

    /**
     * The piece-count strip of the review screen, showing the viewed game's title.
     */
    public final CheckersGadgetView initializeGadgetForSavedGame(Activity activity)
    {
        // Counts are filled only when a board is loaded, since refreshPieces reads gameState and
        // savedGame.Title.
        gadgetView = new CheckersGadgetView(activity, true);
        gadgetView.applyStyle(SkinCatalog.getInstance(activity).getSelectedSkin(), 20);
        if (gameState != null)
        {
            refreshPieces();
        }
        return gadgetView;
    }
}
