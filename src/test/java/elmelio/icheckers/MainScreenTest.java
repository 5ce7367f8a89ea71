/*
 * Helpers and tests for the main screen as a player meets it: start the activity with mode and
 * level seeded in preferences, tap squares by column and row, load positions from a 100-character
 * board code, and wait for the computer's reply, which runs on another thread. MainScreenJobsTest
 * and OnlinePlayTest call start, tap, playEnding, loadMen and awaitMoves, so those helpers have to
 * keep working for them. Board positions use column x and row y of the 10 by 10 board, and a
 * square index in the code is row * 10 + column.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.ads2.PreferencesHelper;
import app.board.BoardView;
import app.board.PendingMove;
import app.game.CheckersScreen;
import app.game.ai.AiMoveRunner;
import app.game.ai.StandardBoard;

import checkers.Move;
import checkers.MoveHistory;

import core.Color2;
import core.Position;

import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.SavedBoardGame;

import ia.GameStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the launcher opens it: the board, taps, the computer, game end, two players. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    public static IChAppActivity start(boolean singlePlayer, int level) {
        SharedPreferences prefs = PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
        // The mode and level are written before the activity is built, so its start already sees
        // them.
        prefs.edit().putBoolean("IsSinglePlayer", singlePlayer).putInt("DifficultyValue", level).commit();
        IChAppActivity main = Robolectric.buildActivity(IChAppActivity.class).setup().get();
        // After setup the New game dialog is showing; clicking its first option and idling leaves
        // a started game when start returns.
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A tap on the square at column x, row y of the board view. */
    public static void tap(IChAppActivity main, int x, int y) {
        IChBoardView board = (IChBoardView) main.helper.boardView;
        // The tap lands in the middle of the cell: with a 50 pixel cell and a 10 pixel margin,
        // column 1 is at x = 10 + 50 + 25 = 85.
        int cell = board.getCellSize(), margin = board.getCellsMarginSize();
        // Only an ACTION_UP event is dispatched, with no ACTION_DOWN before it.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, margin + x * cell + cell / 2f, margin + y * cell + cell / 2f, 0);
        board.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    /** Loads a white man on column 3, row 6 and a black man on the given square index; white then moves to column x, row y. */
    public static void playEnding(IChAppActivity main, int blackSquare, int x, int y) {
        // Square 63 is row 6, column 3, the man the first tap picks; with black on 54 (row 5,
        // column 4) and the target at column 5, row 4, white jumps over the black man and takes
        // it.
        loadMen(main, blackSquare, 63);
        tap(main, 3, 6);
        tap(main, x, y);
    }

    /** Loads a board of men only: a black man on the given square index, white men on the others. */
    public static void loadMen(IChAppActivity main, int blackSquare, int... whiteSquares) {
        SavedBoardGame saved = new SavedBoardGame();
        // One character per square of the 10 by 10 board, '_' for an empty square.
        char[] code = new char[100];
        java.util.Arrays.fill(code, '_');
        for (int square : whiteSquares) code[square] = 'w';
        // Black is written after the whites, so an index that appears in both lists ends up black.
        code[blackSquare] = 'b';
        saved.BoardData = new String(code);
        // Only BoardData is set, so every other field of the saved game keeps its default.
        main.helper.loadGame(saved);
    }

    /** Waits until the history holds the given number of moves and the computer's thread has ended. */
    public static void awaitMoves(CheckersScreen screen, int count) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds; waiting goes on while a computer thread
        // exists even after the count is reached, and after the limit the loop just ends without
        // failing.
        for (int i = 0; i < 600 && (screen.gameState.history.moves.size() < count || computerThinking()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A last idle delivers anything the finished computer thread posted.
        ShadowLooper.idleMainLooper();
    }

    private static boolean computerThinking() {
        // Scans the stack of every live thread; one frame of AiMoveRunner anywhere counts as
        // thinking.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals(AiMoveRunner.class.getName())) return true;
        return false;
    }

    @Test
    public void startShowsTheBoardWithFortyPieces() {
        IChAppActivity main = start(true, 1);
        int pieces = 0;
        // Counts every non-null figure on the board; the opening position has 40.
        for (Object[] row : main.helper.boardView.getFigures())
            for (Object figure : row) if (figure != null) pieces++;
        assertEquals(40, pieces);
        assertEquals(GameStatus.Started, main.helper.gameState.status);
    }

    @Test
    public void tappedMoveIsMadeListedAndTheComputerAnswersAtLevelOne() throws Exception {
        IChAppActivity main = start(true, 1);
        // The man at column 1, row 6 goes to column 0, row 5: the history records a5 and the move
        // label shows it as 31-26.
        tap(main, 1, 6);
        tap(main, 0, 5);
        MoveHistory history = main.helper.gameState.history;
        assertEquals("a5", ((Move) history.moves.get(0)).to.toString());
        assertTrue(((TextView) main.findViewById(R.id.moveLabel)).getText().toString().contains("31-26"));
        awaitMoves(main.helper, 2);
        assertEquals(Color2.BLACK, ((Move) history.moves.get(1)).mover);
        assertEquals(Color2.WHITE, main.helper.gameState.sideToMove);
    }

    @Test
    public void tapsOffTheRulesOrOutOfTurnChangeNothingAndLevelSevenAnswers() throws Exception {
        IChAppActivity main = start(true, 7);
        tap(main, 1, 6);
        // A move two rows straight ahead is off the rules and changes nothing, yet the man picked
        // by the first tap stays picked, so the next tap completes a move.
        tap(main, 1, 4);
        assertEquals(0, main.helper.gameState.history.moves.size());
        tap(main, 0, 5);
        assertEquals(1, main.helper.gameState.history.moves.size());
        // While the computer is thinking, a tap only brings the not-your-turn toast.
        tap(main, 2, 3);
        assertEquals(main.getString(R.string.term_toast_not_your_turn), ShadowToast.getTextOfLatestToast());
        awaitMoves(main.helper, 2);
        assertEquals(2, main.helper.gameState.history.moves.size());
        assertEquals(Color2.WHITE, main.helper.gameState.sideToMove);
    }

    @Test
    public void twoPlayersAlternate() {
        IChAppActivity main = start(false, 1);
        tap(main, 1, 6);
        tap(main, 2, 5);
        assertEquals(Color2.BLACK, main.helper.gameState.sideToMove);
        tap(main, 2, 3);
        tap(main, 3, 4);
        assertEquals(Color2.WHITE, main.helper.gameState.sideToMove);
        assertEquals(2, main.helper.gameState.history.moves.size());
    }

    @Test
    public void aQueuedMoveFromAnEmptySquareIsDroppedAndTheNextQueuedMoveStillStarts() {
        IChAppActivity main = start(false, 1);
        BoardView view = main.helper.boardView;
        // The first queued move starts from column 0, row 5, which is empty in the opening
        // position.
        PendingMove dropped = new PendingMove(), next = new PendingMove();
        dropped.from = new Position(0, 5);
        dropped.to = new Position(1, 4);
        next.from = new Position(1, 6);
        next.to = new Position(0, 5);
        // Both moves are queued and processing starts while the view's monitor is held, so the
        // three steps run as one.
        synchronized (view) {
            view.pendingMoves.add(dropped);
            view.pendingMoves.add(next);
            view.processNextMove();
        }
        // Both entries leave the queue: the empty-square move is dropped and the next one still
        // runs, putting its man at row 5, column 0.
        assertTrue(view.pendingMoves.isEmpty());
        assertNotNull(view.getFigures()[5][0]);
    }

    @Test
    public void aOnePlayerGameLoadedAsBlackOverATwoPlayerGameTurnsTheBoard() {
        IChAppActivity main = start(false, 1);
        SavedBoardGame saved = new SavedBoardGame();
        saved.BoardData = StandardBoard.startLayout;
        saved.MyColorIsWhite = false;
        main.helper.loadGame(saved);
        // Loading a one-player game with the player as black turns the board by 180 degrees, even
        // over a two-player game.
        assertEquals(180f, main.helper.boardView.getRotation(), 0f);
    }

    @Test
    public void finishedGameShowsTheResultAndCountsForTheLevel() {
        IChAppActivity main = start(true, 2);
        playEnding(main, 54, 5, 4);
        assertEquals(GameStatus.Ended, main.helper.gameState.status);
        // Idling shows the result dialog the game end posted.
        ShadowLooper.idleMainLooper();
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result.findViewById(R.id.message));
        assertTrue(result.isShowing());
        assertEquals(1, main.helper.stats.getStats().levels.get(2).wins);
    }

    @Test
    public void theLauncherBuildsTheOpeningBookAndTheComputerAnswersFromIt() throws Exception {
        IChSplashActivity splash = Robolectric.buildActivity(IChSplashActivity.class).setup().get();
        android.content.Intent next = null;
        // Polls up to 200 times every 50 ms, about 10 seconds, for the activity the splash screen
        // starts next, idling the looper each round.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(IChAppActivity.class.getName(), next.getComponent().getClassName());
        // The opening book built by the splash screen holds at least one opening move.
        assertTrue(app.game.ai.OpeningBook.instance.root.children.size() > 0);
        IChAppActivity main = start(true, 1);
        // White plays from column 3, row 6 to column 4, row 5.
        tap(main, 3, 6);
        tap(main, 4, 5);
        awaitMoves(main.helper, 2);
        // The book answers 32-28 with 18-23, 19-23 or 17-22.
        Move reply = (Move) main.helper.gameState.history.moves.get(1);
        // Square numbers of the reply's start and end joined by a dash, in the form of the list
        // below; the assertion message shows the move played.
        String played = app.game.ai.MoveNotation.squareNumber(reply.from) + "-" + app.game.ai.MoveNotation.squareNumber(reply.to);
        assertTrue(played, java.util.List.of("18-23", "19-23", "17-22").contains(played));
    }
}
