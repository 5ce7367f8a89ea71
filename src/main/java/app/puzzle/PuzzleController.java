/*
 * Drives one puzzle on the board: taps arrive through onMove, which selects a piece, applies legal
 * moves through the move generator and, at the end of each turn, checks the move against the main
 * solution line or a variant. A wrong move goes to failPuzzle and reaching the last move of the
 * followed line goes to onSolved; both change a rating kept in preferences, record the puzzle id,
 * refresh the activity's description and show a dialog. onMove relies on game, candidates, turn
 * and boardView being set before the first tap. It casts this to PuzzleVariantTree and attachView
 * casts it to PuzzleBoardGame, so concrete controllers must be both.
 */
package app.puzzle;

import android.view.View;

import app.game.ai.DraughtsMoveGenerator;
import app.game.ai.StandardBoard;

import checkers.Board;
import checkers.DraughtsBoard;
import checkers.Move;
import checkers.MoveHistory;
import checkers.Piece;

import clock.AdClock;

import app.ads2.AppSettings;
import common.EloFormat;

import core.Color2;
import core.MoveKind;
import app.opponent.Opponent;
import core.Position;
import core.TextUtils2;

import app.dialog.DoubleButtonDialog;

import app.game.PuzzleBoardGame;
import app.game.PuzzleGame;

import app.ui.BaseDialog;
import display.CellState;

import elmelio.icheckers.IChBoardView;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGamePuzzleActivity;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.MoveListener;

import app.board.BoardView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PuzzleController extends Puzzle implements MoveListener, PuzzleCallbacks {
    /**
     * Origin square the player has selected; null until a piece with a legal move is tapped, then
     * it follows the piece through multi-step captures.
     */
    public Position lastSquare;
    public BoardView boardView;
    public BoardGamePuzzleActivity activity;
    public DraughtsMoveGenerator game;
    /**
     * Moves still open to the side to move; updateSelection sets this to null when the turn is
     * over, and onMove then regenerates it for the other side.
     */
    public List<Move> candidates;
    public Color2 turn;
    /**
     * Ply reached in the solution line; a line counts as solved when its last index, moves.size()
     * - 1, equals this.
     */
    public int moveIndex;
    public MoveHistory puzzleData;
    public PuzzleGame profile;
    public int hintCount;
    public int serial;
    public Move lastMove;
    public View lastView;

    public abstract IChBoardView createBoardView(BoardGamePuzzleActivity activity);

    @Override
    public void attachView(View view) {
        // Clears highlights, lets the PuzzleBoardGame subclass reset its state and redraws the
        // board parsed from the description string; any exception is only printed.
        try {
            boardView = (BoardView) view;
            boardView.clear();
            ((PuzzleBoardGame) this).resetPuzzle();

            boardView.redrawBoard(new StandardBoard(description));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final PuzzleCallbacks getListener() { return this; }

    @Override
    public final void onMove(int x, int y) {
        try {
            Position moveTo = new Position(x, y);

            Position _moveFrom = moveTo;

            Board gameBoard = (Board) game.board;

            // Taps outside the board, or taps made before a board exists, are ignored.
            if (gameBoard == null || !gameBoard.isOnBoard(_moveFrom))
                return;

            Position moveFrom = null;
            boolean found = false;
            Move single = null;

            // A single forced move is always preselected, so the next tap only has to hit its
            // destination.
            if (candidates.size() == 1) {
                single = candidates.get(0);
                lastSquare = single.from;
            }

            // Nothing is selected yet: the tapped square is selected only if some candidate starts
            // there.
            if (lastSquare == null) {
                for (Move m : candidates)
                    if (m.from.sameAs(_moveFrom)) {
                        found = true;
                        break;
                    }

                if (found) {
                    lastSquare = _moveFrom;

                    highlightMoves(boardView, _moveFrom);
                }
            } else if (game.findMoveTo(candidates, moveFrom = lastSquare, _moveFrom) != null) {
                boardView.clear();

                Move move = game.findMoveTo(candidates, moveFrom, moveTo);

                // The move is made in the game model first, so that applyMove can read a promoted
                // piece from the destination cell.
                updateSelection(move);

                applyMove(move);

                // A null list means the turn is over; a non-null list means the same piece must
                // keep capturing.
                if (candidates == null) {
                    PuzzleVariantTree tree = (PuzzleVariantTree) this;
                    // Leaving this block by break after failPuzzle skips the solved check, but the
                    // turn below still passes to the other side.
                    l3:
                    {
                        if (tree.variantIndex == 0 && tree.isValidMove(moveFrom, moveTo)) {
                            // the main line accepts the move
                        } else if (tree.variants == null) {
                            failPuzzle();
                            break l3;
                        } else {
                            // variantIndex counts variants from 1, 0 stands for the main line
                            int i;
                            // Each variant is synced to the current ply before it is checked, and
                            // only variants numbered variantIndex or higher qualify; e.g. with
                            // variantIndex 2 the first variant is skipped, so play can move to a
                            // later line but never back to an earlier one or to the main line.
                            for (i = 0; i < tree.variants.size(); ++i) {
                                PuzzleVariantTree variant = (PuzzleVariantTree) tree.variants.get(i);
                                variant.moveIndex = tree.moveIndex;

                                if (tree.variantIndex <= i + 1 && variant.isValidMove(moveFrom, moveTo))
                                    break;
                            }
                            if (i == tree.variants.size()) {
                                failPuzzle();
                                break l3;
                            } else
                                tree.variantIndex = i + 1;
                        }
                        // The solved test uses the line actually being followed: the main moves
                        // list, or the chosen variant's own list.
                        if (tree.variantIndex == 0 || tree.variants == null) {
                            if (moves.size() - 1 == moveIndex) {
                                onSolved();
                                return;
                            }
                        } else {
                            if (((PuzzleVariantTree)tree.variants.get(tree.variantIndex - 1)).moves.size() - 1 == moveIndex) {
                                onSolved();
                                return;
                            }
                        }
                    }

                    turn = turn.opposite();
                    moveIndex++;
                    // lastSquare stays on the landing square, so the next tap is first tested as a
                    // destination from there before it falls back to reselection.
                    lastSquare = moveTo;
                    candidates = game.generateMoves(null, turn, null, null);
                    moveFrom = new Position(x, y);

                    highlightMoves(boardView, moveFrom);
                } else {
                    // The landing square becomes the selection, so the next tap is matched against
                    // this piece's follow-up jump.
                    lastSquare = moveTo;
                    // the turn goes on with the remaining moves
                    moveFrom = new Position(x, y);

                    highlightMoves(boardView, moveFrom);
                }
            } else {
                // The tap is not a target of the selection: the selection switches if the tapped
                // square starts a candidate and stays as it is otherwise.
                for (Move m : candidates)
                    if (m.from.sameAs(_moveFrom)) {
                        found = true;
                        break;
                    }

                if (found) {
                    lastSquare = _moveFrom;

                    highlightMoves(boardView, new Position(x, y));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSelection(Move move) {
        // The result of makeMove replaces candidates; onMove reads null as the end of the turn.
        candidates = game.makeMove(null, move, true);
    }

    public final void applyMove(Move move) throws Exception {
        // Must run after the move is made in the model, because the promoted piece is read from
        // the destination cell.
        boolean promotion = move.promotes;
        Position moveFrom = move.from;

        Piece promotedInto = promotion ? ((Board) game.board).cellAt(move.to).piece : null;

        // A capture plays a sound chosen by whether the taken piece was a king and removes that
        // piece at the via square before the mover is animated; a plain move picks its sound by
        // the mover's colour. Sounds are skipped when there is no activity or sound player.
        if (move.kind == MoveKind.BeatMove) {
            // SoundPlayer
            if (activity != null && activity.soundPlayer != null) {
                if (move.captured.king)
                    activity.soundPlayer.play(0.5f, activity.soundPlayer.load(R.raw.sound_slice));
                else
                    activity.soundPlayer.play(0.5f, activity.soundPlayer.load(R.raw.sound_break));
            }

            boardView.removeFigure(move.via.x, move.via.y, true);
        } else {
            // SoundPlayer
            if (activity != null && activity.soundPlayer != null) {
                if (move.mover == Color2.WHITE)
                    activity.soundPlayer.play(2f, activity.soundPlayer.load(R.raw.sound_wooden_figure));
                else
                    activity.soundPlayer.play(2f, activity.soundPlayer.load(R.raw.sound_wooden_figure_2));
            }
        }

        boardView.animateMove(moveFrom, move.to, promotedInto);
    }

    public final void highlightMoves(View boardView, Position from) {
        if (boardView == null)
            return;

        BoardView board = (BoardView) boardView;

        // Each candidate from the given square marks its origin and destination Selected; every
        // other candidate marks only its origin Possible.
        board.clear();

        for (Move move : candidates) {
            if (from != null && move.from.sameAs(from)) {
                board.mark(from, CellState.Selected);
                board.mark(move.to, CellState.Selected);
            } else {
                board.mark(move.from, CellState.Possible);
            }
        }

        // A lone forced move is shown as selected even when from does not match it.
        if (candidates.size() == 1) {
            board.mark(candidates.get(0).from, CellState.Selected);
            board.mark(candidates.get(0).to, CellState.Selected);
        }
    }

    // rating of the opponent that a puzzle of the given difficulty stands for
    public static float eloForDifficulty(int difficulty) {
        // Difficulties 1 to 5 map to opponent ratings from 1600 to 2500, e.g. 3 gives 2000; any
        // other value falls back to 1500, the same default used when no rating is stored.
        switch (difficulty) {
            case 1:
                return 1600;
            case 2:
                return 1750;
            case 3:
                return 2000;
            case 4:
                return 2250;
            case 5:
                return 2500;
        }

        return 1500;
    }

    public final String getStatusText() {
        // When BoardGameActivity.pendingFlag is set, an HTML line is put in front with the stored
        // rating rounded in brackets (1523.6 shows as [1524]) and the last change in green if
        // positive, red if negative, or left out if zero.
        return BoardGameActivity.pendingFlag ?
                (AppSettings.dialogCache.resources.getString(R.string.term_stats_scores) + " <b>[" + Math.round(profile.preferences.getFloat("PuzleEloKey", 1500)) + "]" +
                        (eloChange > 0 ? " <span style='color:#009900'>" + EloFormat.format(eloChange) + "</span>" : eloChange < 0 ? " <span style='color:#dd0000'>" + EloFormat.format(eloChange) + "</span>" : "") + "</b><br>" +
                        getDetailText())
                : getDetailText();
    }

    public final String getDetailText() {
        // Builds "index. difficulty: d, moves: n" from localized labels, then appends lower-cased
        // failed and solved notes (both when both flags are set) and a star mark for marked
        // puzzles.
        String hint = new StringBuilder().append(index).append(". ")
                .append(profile.resources.getString(R.string.term_settings_difficulty)).append(": ")
                .append(difficulty).append(", ").append(profile.resources.getString(R.string.term_debutes_moves)).append(": ")
                .append(getDebutMoves()).toString();

        if (failed)
            hint = TextUtils2.concat(hint, " (").append(profile.resources.getString(R.string.term_composition_failed).toLowerCase()).append(")").toString();

        if (solved)
            hint = TextUtils2.concat(hint, " (").append(profile.resources.getString(R.string.term_composition_solved).toLowerCase()).append(")").toString();

        if (marked)
            hint = androidx.activity.result.c_2.c(hint, ", ★☆★");

        return hint;
    }

    public final void failPuzzle() {
        // The rating only drops on the first failure; repeated wrong moves just show the dialog
        // again. The change is the newRating result for a score of 0 against the difficulty's
        // rating, minus the current rating, which defaults to 1500.
        if (!failed) {
            float rating = profile.preferences.getFloat("PuzleEloKey", 1500);
            float expected = Opponent.newRating(rating, PuzzleController.eloForDifficulty(difficulty), 0);

            eloChange = expected - rating;

            // Marking before updateDescription lets the refreshed text show the failed note along
            // with the new eloChange.
            markFailed();

            if (activity != null)
                activity.updateDescription();

            profile.addPuzzleScore(eloChange);

            rating += eloChange;
            profile.preferences.edit().putFloat("PuzleEloKey", rating).commit();
        } else {
            markFailed();
        }
    }

    public final void markFailed() {
        // The puzzle id is added to the failed list only once, and the list is saved only when it
        // changes.
        failed = true;

        Integer id = puzzleId;
        List<Integer> failedPuzzles = profile.getFailedPuzzles();
        if (!failedPuzzles.contains(id)) {
            failedPuzzles.add(id);
            profile.saveFailedPuzzles();
        }

        // The refresh button runs attachView again, which resets the puzzle and redraws its start
        // position; the cancel button has no handler.
        DoubleButtonDialog.show(boardView.getContext(),
                R.string.term_notification_header,
                R.string.term_composition_incorrect_move,
                R.string.term_button_refresh,
                R.string.term_button_cancel, new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        boardView.getContext();
                        attachView(boardView);
                    }
                }, null);
    }

    public final void onSolved() {
        // Only a puzzle solved without an earlier failure, and not solved before, earns a rating
        // gain; it is computed as in failPuzzle but with a score of 1. Otherwise only the
        // bookkeeping in finishPuzzle runs.
        if (!failed && !solved) {
            float rating = profile.preferences.getFloat("PuzleEloKey", 1500);
            float expected = Opponent.newRating(rating, PuzzleController.eloForDifficulty(difficulty), 1f);

            eloChange = expected - rating;

            // finishPuzzle sets solved before the description refresh, so the solved note and the
            // gain appear together.
            finishPuzzle();

            if (activity != null)
                activity.updateDescription();

            profile.addPuzzleScore(eloChange);

            rating += eloChange;
            profile.preferences.edit().putFloat("PuzleEloKey", rating).commit();
        } else {
            finishPuzzle();
        }
    }

    public final void finishPuzzle() {
        // Solved ids are stored as strings, unlike the Integer ids of the failed list; puzzle
        // points grow by the difficulty only on the first solve.
        String puzzle = Integer.valueOf(puzzleId).toString();
        List<String> solvedPuzzles = profile.getSolvedPuzzles();

        if (!solvedPuzzles.contains(puzzle)) {
            solvedPuzzles.add(puzzle);
            profile.saveSolvedPuzzles();
            profile.getStats().puzzlePoints += difficulty;
        }

        // A missing spent date reads as 0, so the first solve on a fresh profile starts a new
        // daily count.
        long spent = profile.preferences.getLong("PuzzleSpentDateKey", 0L);
        Date date = new Date(spent);
        // start of the day on which a puzzle was last counted
        long day = new Date(date.getYear(), date.getMonth(), date.getDate()).getTime();

        // On the same day as AdClock.today() the daily solved count goes up by one; on any other
        // day a new spent date is stored and the count restarts at 1.
        if (new Date(day).getTime() == ((Date) AdClock.today().value).getTime()) {
            int count = profile.getPuzzleSolvedCount() + 1;
            profile.preferences.edit().putInt("PuzzleSolvedCountKey", count).commit();
        } else {
            profile.savePuzzleSpentDate();
            profile.preferences.edit().putInt("PuzzleSolvedCountKey", 1).commit();
        }

        // Unlocks whichever puzzle the profile reports as next, keyed by that puzzle's difficulty.
        Puzzle nextPuzzle = profile.getNextPuzzle();
        if (nextPuzzle != null)
            profile.setLastUnlockedPuzzleId(nextPuzzle.difficulty, nextPuzzle.puzzleId);

        solved = true;

        // A Next button, handled by NextMoveListener, is offered only when the current puzzle is
        // not the last one in the profile's list; otherwise a plain congratulation with an OK
        // button is shown.
        if (activity != null && BoardGameActivity.currentPuzzle != null && ((ArrayList) profile.getPuzzles()).indexOf(BoardGameActivity.currentPuzzle) < ((ArrayList) profile.getPuzzles()).size() - 1) {
            DoubleButtonDialog.show(activity,
                    R.string.term_message_congratulations,
                    R.string.term_composition_you_solve_problem,
                    R.string.term_button_cancel,
                    R.string.term_button_move_next, null, new NextMoveListener(this));
        } else {
            BaseDialog.showMessage(boardView.getContext(),
                    R.string.term_message_congratulations,
                    R.string.term_composition_you_solve_problem,
                    R.string.term_button_ok);
        }
    }
}
