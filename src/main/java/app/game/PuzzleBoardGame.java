/*
 * Runs one draughts puzzle from two strings: description holds the start position code, and the
 * solution text holds one expected-move entry per step, separated by ";". The constructor splits
 * the solution into those entries and reads the solved, starred and failed flags from the app
 * profile. resetPuzzle rebuilds the move generator, the history and the legal candidates from the
 * position. attachView or createBoardView draws that start. isValidMove checks a from square and a
 * to square against the entry at moveIndex, and updateSelection applies a move and records the
 * board code it produces.
 */
package app.game;

import android.view.View;

import java.util.ArrayList;

import app.ads2.AppSettings;
import app.board.BoardView;
import app.game.ai.DraughtsMoveGenerator;
import app.game.ai.MoveNotation;
import app.game.ai.StandardBoard;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleMeta;
import app.puzzle.PuzzleVariantTree;
import checkers.Board;
import checkers.Move;
import checkers.MoveHistory;
import checkers.MoveSequence;
import core.Color2;
import core.Position;
import elmelio.icheckers.IChBoardView;
import elmelio.ui.games.BoardGamePuzzleActivity;

import ads.AdManager;
import app.ads2.ResultCallback;

public final class PuzzleBoardGame extends PuzzleVariantTree
{
    /**
     * Hands closer to AdManager's full-screen ad call and does nothing else itself.
     */
    @Override
    public final void requestNext(ResultCallback closer)
    {
        AdManager.instance.showFullScreen(closer);
    }

    @Override
    public final void updateSelection(Move move)
    {
        MoveSequence sequence = puzzleData.runOf(turn);
        // The run for turn is taken before the game applies the move. The puzzleData entry is
        // appended afterwards, so it records the board code of the position the move produced.
        candidates = game.makeMove(sequence, move, !move.promotes);
        puzzleData.append(move, ((Board) game.board).toCode());
        return;
    }

    /**
     * Builds a fresh puzzle with the same id, difficulty and description but with s as its
     * solution text, so the constructor reparses it and repeats the profile lookups.
     */
    @Override
    public final PuzzleBoardGame parseMove(String s)
    {
        return new PuzzleBoardGame(puzzleId, difficulty, s, description);
    }

    /**
     * Returns the puzzle to its first step with white to move, then rebuilds game, puzzleData and
     * candidates from the position code in description. preferCaptures is static, so the value set
     * here is shared by every DraughtsMoveGenerator.
     */
    public final void resetPuzzle()
    {
        String s = description;
        moveIndex = 0;
        variantIndex = 0;
        lastSquare = null;
        hintCount = 0;
        turn = Color2.WHITE;
        try
        {
            DraughtsMoveGenerator gen = new DraughtsMoveGenerator(new StandardBoard(s));
            DraughtsMoveGenerator.preferCaptures = true;
            game = gen;
            puzzleData = new MoveHistory(s);
            candidates = game.generateMoves(null, turn, null, null);
            highlightMoves(boardView, null);
        }
        catch (Exception ex)
        {
            // An exception stops the rebuild midway: the counters above stay reset, while fields
            // not yet reached keep their earlier values.
            ex.printStackTrace();
        }
    }

    @Override
    public final IChBoardView createBoardView(BoardGamePuzzleActivity activity)
    {
        // Unlike attachView, this neither resets the puzzle nor stores v in boardView; the
        // highlight uses the current candidates.
        IChBoardView v = new IChBoardView(activity);
        v.viewOnly = false;
        try
        {
            v.redrawBoard(new StandardBoard(description));

            v.listener = this;
            highlightMoves(v, null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return v;
    }

    @Override
    public final void attachView(View view)
    {
        try
        {
            // A view that is not a BoardView fails this cast, and the exception is caught before
            // anything is reset. boardView is stored and cleared before resetPuzzle because
            // resetPuzzle highlights candidates on it.
            boardView = (BoardView) view;
            boardView.clear();

            resetPuzzle();

            boardView.redrawBoard(new StandardBoard(description));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean isValidMove(Position pos1, Position pos2)
    {
        PuzzleMeta meta = (PuzzleMeta) moves.get(moveIndex);
        String inputStr = meta.name;
        boolean isCorrect = false;

        String p1 = Integer.toString(MoveNotation.squareNumber(pos1));
        String p2 = Integer.toString(MoveNotation.squareNumber(pos2));
        // Entries are matched by whole square numbers. "a-b" matches directly. With "|"
        // alternatives, a square before "-" pairs with the other square beside a "|", in either
        // direction. "a-*" accepts any target from a, and "*-b" any origin to b. For example, 32
        // to 28 passes with "32-28" or "32-*".
        isCorrect =
            (containsSquares(inputStr, p1 + "-" + p2)
            || (containsSquares(inputStr, p1 + "-") && (containsSquares(inputStr, p2 + "|") || containsSquares(inputStr, "|" + p2)))
            || (containsSquares(inputStr, p2 + "-") && (containsSquares(inputStr, p1 + "|") || containsSquares(inputStr, "|" + p1)))
            || containsSquares(inputStr, p1 + "-*")
            || containsSquares(inputStr, "*-" + p2));

        return isCorrect;
    }

    // part occurs in entry with no digit joined to a square number at either of its ends, so
    // "4-*" is not found in "14-*" and "4-29" is not found in "34-29".
    private static boolean containsSquares(String entry, String part)
    {
        // Each retry searches from i + 1, so a later match can pass after an earlier one is
        // rejected: in "14-29|4-29", "4-29" is first found inside "14-29" and refused, then found
        // after "|" and accepted.
        for (int i = entry.indexOf(part); i >= 0; i = entry.indexOf(part, i + 1))
        {
            int end = i + part.length();
            boolean joinedBefore = Character.isDigit(part.charAt(0)) && i > 0 && Character.isDigit(entry.charAt(i - 1));
            boolean joinedAfter = Character.isDigit(part.charAt(part.length() - 1)) && end < entry.length() && Character.isDigit(entry.charAt(end));
            if (!joinedBefore && !joinedAfter)
                return true;
        }
        return false;
    }

    public PuzzleBoardGame(int id, int depth, String solutionText, String puzzleName)
    {
        marked = false;
        solved = false;
        failed = false;
        this.difficulty = depth;
        puzzleId = id;
        serial = ++Puzzle.variantCount;
        this.source = solutionText;
        this.description = puzzleName;
        moves = null;
        moveCount = 0;
        lastMove = null;
        moveIndex = 0;
        turn = Color2.WHITE;
        candidates = null;
        game = null;
        boardView = null;
        lastView = null;
        hintCount = 0;

        try
        {
            profile = AppSettings.dialogCache;
            // description is assigned above because resetPuzzle reads it; boardView is still null,
            // so this first highlight call receives a null view.
            resetPuzzle();

            ArrayList<PuzzleMeta> moves = new ArrayList<PuzzleMeta>();
            // split drops trailing empty entries but keeps inner ones, so "32-28;;19-23;" yields
            // three entries with an empty middle one. A null solutionText throws here, leaving
            // moves null and all three flags false.
            final String[] arr = solutionText.split(";");
            for (String a: arr)
            {
                PuzzleMeta puzzleMeta = new PuzzleMeta();
                puzzleMeta.name = a;

                moves.add(puzzleMeta);
            }

            this.moves = moves;

            // Solved ids are looked up as decimal strings, while the starred and failed lists are
            // queried with the boxed int.
            solved = this.profile.getSolvedPuzzles().contains(Integer.valueOf(puzzleId).toString());
            marked = this.profile.getStarredPuzzles().contains(puzzleId);
            failed = this.profile.getFailedPuzzles().contains(puzzleId);

            // A negative depth marks the puzzle failed whatever the profile says and keeps only
            // its magnitude, so -3 gives difficulty 3.
            if (depth < 0)
            {
                this.difficulty = -depth;
                failed = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
