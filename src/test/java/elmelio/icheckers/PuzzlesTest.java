/*
 * Robolectric tests that drive the puzzle feature through the real screens. start() opens the main
 * activity in two-player mode and accepts the new-game dialog. openPuzzle() then goes through the
 * main menu, the puzzle menu and a list row, and builds the puzzle activity from the Intent the
 * main screen recorded. Moves are entered as taps at square centres, so touch handling, the
 * PuzzleController's move checking, and the rating and solved, failed and starred sets in
 * AppSettings.dialogCache are all exercised together. Every helper reads the latest dialog from
 * ShadowDialog and idles the main looper after a click, so posted work and new dialogs exist
 * before the next lookup.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;
import app.board.BoardView;
import app.game.PuzzleBoardGame;
import app.game.ai.MoveNotation;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleController;

import common.EloFormat;

import core.Color2;
import core.Position;

import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.BoardGamePuzzleActivity;
import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.PuzzleListDialog;

import java.util.Arrays;

/** Puzzles from the main menu: the list, solving by taps, failing, alternatives, star and the rest. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlesTest {
    /**
     * The main line of puzzle 31500 in the format play() reads: turns are split on ';' and the
     * squares of one turn on '-', so "27-38-29" is one turn entered as three taps.
     */
    static final String SOLUTION_31500 = "34-29;23-34;38-32;27-38-29;45-40;34-45;25-34-23-14-5";

    /**
     * Kept so starPreviousNextReportPlayOnTheMainScreenAndContinue can pause and resume the main
     * activity after the puzzle screen finishes.
     */
    ActivityController<IChAppActivity> controller;

    /** Starts the main screen for two players on one device, keeping its controller. */
    IChAppActivity start() {
        // Written and committed before the activity is built, so the new main screen starts with
        // this setting already stored.
        PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("IsSinglePlayer", false).commit();
        controller = Robolectric.buildActivity(IChAppActivity.class).setup();
        // After setup() the new-game dialog is showing; clicking dialogButtonSkinA accepts it, so
        // the main screen is ready for the menu.
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Before
    public void freshPuzzleList() {
        // The list is cached in a static field; each test builds it on its own state.
        BoardGameActivity.puzzleCache = null;
    }

    /** Taps the entry with the given text in the latest dialog. */
    static void choose(String text) {
        // Searches the dialog's whole decor view. If no button matches, findButton returns null
        // and performClick throws NullPointerException, which fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = findButton(dialog.getWindow().getDecorView(), text);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, in child order, returning the first Button whose text starts with the given
     * text, or null. Because this is a prefix match, a label with extra text after the name still
     * matches, and a label that merely begins with the wanted text is found too if it comes first.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().startsWith(text)) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Main menu, Puzzles, then the given entry of the puzzle menu and the row of the list. */
    static BoardGamePuzzleActivity openPuzzle(IChAppActivity main, String menuEntry, int row) {
        main.onMenuRequested();
        choose(main.getString(R.string.term_menu_puzzles));
        choose(menuEntry);
        // Each child of PuzzlesPanel is one row of the chosen list, in list order;
        // alternativeLineAlsoSolvesIt relies on this when it computes a row index from
        // filterByDifficulty.
        LinearLayout panel = ShadowDialog.getLatestDialog().findViewById(R.id.PuzzlesPanel);
        panel.getChildAt(row).performClick();
        // The row click only records the started Intent; getNextStartedActivity takes it, and the
        // next line builds the puzzle activity from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BoardGamePuzzleActivity.class, intent).setup().get();
    }

    static void tapSquare(BoardGamePuzzleActivity screen, int square) {
        BoardView board = screen.boardView;
        // Converts a square number to board coordinates; the tap goes to the centre of that cell.
        // For example, with cell 60, margin 10 and pos.x 2, x is 10 + 120 + 30 = 160.
        Position pos = MoveNotation.square(square);
        int cell = board.getCellSize(), margin = board.getCellsMarginSize();
        // A single ACTION_UP event is dispatched, with no ACTION_DOWN before it, and it carries
        // down time and event time 0.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, margin + pos.x * cell + cell / 2f, margin + pos.y * cell + cell / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Plays a solution line by taps: each step of each turn is one tap on its start and one on its end. */
    static void play(BoardGamePuzzleActivity screen, String line) {
        // For "45-40;34-45" this taps 45, 40, 34 and 45 in that order.
        for (String turn : line.split(";")) {
            String[] squares = turn.split("-");
            tapSquare(screen, Integer.parseInt(squares[0]));
            for (int i = 1; i < squares.length; i++) tapSquare(screen, Integer.parseInt(squares[i]));
        }
    }

    static float rating() {
        // Reads the stored puzzle rating directly; 1500 is returned when the key is absent, and
        // the tests treat 1500 as the starting value, so a gain shows as a value above 1500.
        return AppSettings.dialogCache.preferences.getFloat("PuzleEloKey", 1500);
    }

    /** The label of the given row of the puzzle list reached from the main menu. */
    static String listRow(IChAppActivity main, String menuEntry, int row) {
        // Same route as openPuzzle but only reads the row's label. The list dialog is left open,
        // which wrongMoveFails… relies on to reach its Reset button.
        main.onMenuRequested();
        choose(main.getString(R.string.term_menu_puzzles));
        choose(menuEntry);
        LinearLayout panel = ShadowDialog.getLatestDialog().findViewById(R.id.PuzzlesPanel);
        return ((Button) panel.getChildAt(row)).getText().toString();
    }

    /** The puzzle screen's status line, as the user reads it. */
    static String description(BoardGamePuzzleActivity screen) {
        return ((TextView) screen.findViewById(R.id.puzzleDescription)).getText().toString();
    }

    static String message(Dialog dialog) {
        // Trimmed so spacing around the text does not break equality with the string resource.
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString().trim();
    }

    @Test
    public void solutionPlayedByTapsSolvesItRaisesTheRatingAndNextOpensTheNextPuzzle() {
        IChAppActivity main = start();
        String difficulty3 = main.getString(R.string.term_puzzles_difficulty_3);
        // Row 0 of the difficulty-3 list is expected to be puzzle 31500, which the next line
        // asserts.
        BoardGamePuzzleActivity screen = openPuzzle(main, difficulty3, 0);
        PuzzleController puzzle = (PuzzleController) screen.controller;
        assertEquals(31500, puzzle.puzzleId);
        OpeningsAndPositionsTest.assertSquareAtFullWidth(screen.boardView);
        play(screen, SOLUTION_31500);
        assertTrue(puzzle.solved);
        assertFalse(puzzle.failed);
        assertTrue(rating() > 1500);
        assertTrue(AppSettings.dialogCache.getSolvedPuzzles().contains("31500"));
        // The status line shows the rating change after "] "; it is built here from the same
        // formatter and the same rating() - 1500 difference.
        assertTrue(description(screen).contains("] " + EloFormat.format(rating() - 1500)));
        assertEquals(1, AppSettings.dialogCache.getPuzzleSolvedCount());
        Dialog solved = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.term_composition_you_solve_problem), message(solved));
        // dialogButtonB of the solved dialog is the Next button, which the next lines follow to
        // puzzle 31501.
        solved.findViewById(R.id.dialogButtonB).performClick();
        ShadowLooper.idleMainLooper();
        // Next may first show the full-screen ad; the next puzzle opens when it closes.
        if (ShadowDialog.getLatestDialog() != solved) ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(31501, screen.puzzle.puzzleId);
        // The new puzzle is also stored as the last one opened, so Continue can return to it.
        assertEquals(31501, AppSettings.dialogCache.preferences.getInt("LastPuzzleIDKey", -1));
        // A fresh listRow pass shows the solved mark on the first row.
        assertTrue(listRow(main, difficulty3, 0).contains(main.getString(R.string.term_composition_solved)));
    }

    @Test
    public void wrongMoveFailsItLowersTheRatingRefreshStartsAgainAndResetClearsIt() {
        IChAppActivity main = start();
        // Row 0 of the "all" list is the same puzzle 31500, as the failed-set check below shows.
        BoardGamePuzzleActivity screen = openPuzzle(main, main.getString(R.string.term_puzzles_all), 0);
        String difficulty3 = main.getString(R.string.term_puzzles_difficulty_3);
        PuzzleController puzzle = (PuzzleController) screen.controller;
        // One turn, 33 to 28, where the main line expects 34-29, so the first move is already
        // wrong.
        play(screen, "33-28");
        assertTrue(puzzle.failed);
        assertTrue(rating() < 1500);
        // Failed puzzles are looked up here by int id, while solved ones are looked up by String
        // id in the first test.
        assertTrue(AppSettings.dialogCache.getFailedPuzzles().contains(31500));
        assertTrue(description(screen).contains("] " + EloFormat.format(rating() - 1500)));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.term_composition_incorrect_move), message(failed));
        // dialogButtonA of the failure dialog restarts the puzzle: the move index returns to 0,
        // white is to move again, and a piece is back at figures[6][5].
        failed.findViewById(R.id.dialogButtonA).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, puzzle.moveIndex);
        assertEquals(Color2.WHITE, puzzle.turn);
        assertTrue(screen.boardView.getFigures()[6][5] != null);
        // In the list the failed mark appears upper-cased.
        assertTrue(listRow(main, difficulty3, 0).contains(main.getString(R.string.term_composition_failed).toUpperCase()));
        // The Reset button belongs to the list dialog left open by listRow; the dialog it opens is
        // then confirmed with dialogButtonA.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        ShadowLooper.idleMainLooper();
        // Reset restores the rating to exactly 1500 and empties the failed set, so the list's
        // failed mark disappears.
        assertEquals(1500, rating(), 0);
        assertTrue(AppSettings.dialogCache.getFailedPuzzles().isEmpty());
        assertFalse(listRow(main, difficulty3, 0).contains(main.getString(R.string.term_composition_failed).toUpperCase()));
    }

    @Test
    public void alternativeLineAlsoSolvesIt() {
        IChAppActivity main = start();
        // Walks the same difficulty-3 list the dialog shows until it reaches 31528. If that puzzle
        // is missing, row ends at the list size, getChildAt returns null and the click throws.
        int row = 0;
        for (Puzzle p : PuzzleListDialog.filterByDifficulty(AppSettings.dialogCache, 3)) {
            if (p.puzzleId == 31528) break;
            row++;
        }
        BoardGamePuzzleActivity screen = openPuzzle(main, main.getString(R.string.term_puzzles_difficulty_3), row);
        PuzzleController puzzle = (PuzzleController) screen.controller;
        assertEquals(31528, puzzle.puzzleId);
        // An alternative line: from the sixth turn on it plays 18-29 and a different final capture
        // from the main line below, and it must still count as solved.
        play(screen, "18-12;17-8;29-24;20-29-18;28-23;18-29;33-24-13-2");
        assertFalse(puzzle.failed);
        assertTrue(puzzle.solved);
        assertTrue(rating() > 1500);
        // After Refresh the main line is followed again.
        click(screen, "Refresh");
        // The main line is entered after Refresh; only the absence of a failure is checked.
        play(screen, "18-12;17-8;29-24;20-29-18;28-23;19-28;33-22-13-2");
        assertFalse(puzzle.failed);
    }

    @Test
    public void moveThatOnlyContainsTheSolutionTextDoesNotPass() {
        IChAppActivity main = start();
        // A 100-character board code in which '_' marks an empty cell; only the indices set below
        // hold pieces.
        char[] code = new char[100];
        Arrays.fill(code, '_');
        code[7] = 'W';  // a white king on square 4
        code[27] = 'w'; // a white man on square 14
        code[90] = 'b';
        // currentPuzzle is set directly instead of through the list, and the activity built next
        // with no Intent opens it. Its solution text is "14-*".
        BoardGameActivity.currentPuzzle = new PuzzleBoardGame(1, 3, "14-*", new String(code));
        BoardGamePuzzleActivity screen = Robolectric.buildActivity(BoardGamePuzzleActivity.class).setup().get();
        PuzzleController puzzle = (PuzzleController) screen.controller;
        // The king makes a move that is not the stored solution, so the puzzle must fail and must
        // not be marked solved.
        play(screen, "4-10");
        assertFalse(puzzle.solved);
        assertTrue(puzzle.failed);
    }

    /** Taps a button of the puzzle screen. */
    static void click(BoardGamePuzzleActivity screen, String button) {
        // The latest dialog is remembered so that any dialog shown by the click, an ad or
        // otherwise, can be detected and dismissed.
        Dialog before = ShadowDialog.getLatestDialog();
        // The button is found on the puzzle screen by prefix with findButton.
        findButton(screen.getWindow().getDecorView(), button).performClick();
        ShadowLooper.idleMainLooper();
        // Next may first show the full-screen ad; the puzzle changes when it closes.
        if (ShadowDialog.getLatestDialog() != before) ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void starPreviousNextReportPlayOnTheMainScreenAndContinue() {
        IChAppActivity main = start();
        // Row 1 of the difficulty-3 list is puzzle 31501.
        BoardGamePuzzleActivity screen = openPuzzle(main, main.getString(R.string.term_puzzles_difficulty_3), 1);
        assertEquals(31501, screen.puzzle.puzzleId);
        click(screen, "Star");
        assertTrue(screen.puzzle.marked);
        assertTrue(AppSettings.dialogCache.getStarredPuzzles().contains(31501));
        // Starring adds the star marks to the status line, as well as setting marked and storing
        // the id.
        assertTrue(((TextView) screen.findViewById(R.id.puzzleDescription)).getText().toString().contains("\u2605\u2606\u2605"));
        // Previous and Next step between neighbouring puzzles of the list: 31501 to 31500 and
        // back.
        click(screen, "Previous");
        assertEquals(31500, screen.puzzle.puzzleId);
        click(screen, "Next");
        assertEquals(31501, screen.puzzle.puzzleId);

        click(screen, "Report bug");
        // Report bug starts a chooser that wraps a plain-text ACTION_SEND whose body contains the
        // puzzle's board description.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(screen.puzzle.description));

        // Play closes the puzzle screen. Pausing and resuming the main activity lets it pick up
        // the handed-over position before the board is counted.
        click(screen, "Play");
        assertTrue(screen.isFinishing());
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        int pieces = 0;
        for (Object[] row : main.helper.boardView.getFigures())
            for (Object figure : row) if (figure != null) pieces++;
        // Each character of the description other than '_' stands for one piece, so the piece
        // count on the main board must equal the description's length once the '_' characters are
        // removed.
        assertEquals(screen.puzzle.description.replace("_", "").length(), pieces);
        assertTrue(listRow(main, main.getString(R.string.term_puzzles_difficulty_3), 1).contains("\u2605\u2606\u2605"));

        main.onMenuRequested();
        choose(main.getString(R.string.term_menu_puzzles));
        // Continue starts the puzzle activity again at the last puzzle, 31501.
        choose(main.getString(R.string.term_puzzles_continue));
        assertEquals(BoardGamePuzzleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(31501, BoardGameActivity.currentPuzzle.puzzleId);
    }
}
