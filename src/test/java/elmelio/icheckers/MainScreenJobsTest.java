/*
 * Robolectric tests drive the checkers main activity through its real dialogs, menu and board
 * taps, then check the engine, game state, clocks, stats and preferences. Most tests build the
 * activity with MainScreenTest.start, which writes the player mode and level to the shared
 * preferences before the activity is created, so each test seeds any other preference it depends
 * on before that call. The menu helper opens the main menu dialog and clicks an entry by its
 * visible text, and the clock helper seeds the stored clock value and confirms the clock dialog.
 * After each click the main looper is idled so that posted work and new dialogs exist before the
 * assertions read them.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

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
import app.board.Settings2;
import app.board.SkinSelector;
import app.game.BoardSquareDrawable;
import app.game.SavedGameViewer;
import app.game.SkinCatalog;

import core.Color2;

import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.OnlineState;

import ia.GameStatus;

/** The main screen's clock, undo, resume, stats, board options and review prompt, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private static SharedPreferences prefs() {
        // Every preference these tests read or write goes through the same store the app uses,
        // taken from the Robolectric application.
        return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    /** Picks the item with the given text from the main menu. */
    private static void menu(IChAppActivity main, int itemId) {
        // Opening the menu shows a new dialog, so the panel is looked up in the latest dialog
        // right afterwards.
        main.onMenuRequested();
        ViewGroup panel = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menuPanel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            Button item = (Button) panel.getChildAt(i);
            // The loop does not stop at the first match, so every button with that text is
            // clicked; with no match nothing is clicked and no error is raised.
            if (item.getText().toString().equals(main.getString(itemId))) item.performClick();
        }
        // Idling lets the chosen entry's posted work run before the caller inspects the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the two-player clock dialog with the minutes a game and seconds a move given. */
    private static IChAppActivity twoPlayersWithClock(int minutes, int seconds) {
        // The stored value packs both numbers as minutes * 1000 + seconds: 1 minute and 0 seconds
        // gives 1000, and 5 minutes gives 5000.
        prefs().edit().putInt("KEY_GAME_CLOCK_LAST_VALUE", minutes * 1000 + seconds).commit();
        // Two-player mode at level 1; start takes the New game dialog's first option, after which
        // the clock dialog is the latest dialog.
        IChAppActivity main = MainScreenTest.start(false, 1);
        // Continue accepts the clock values seeded above.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonContinue).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String shownText(Dialog dialog) {
        // Throws if the dialog has no view with the message id.
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * With one minute a game and no time per move, white's single move starts black's clock, and
     * black then runs out while white still has time.
     */
    @Test
    public void aClockThatRunsOutEndsTheTwoPlayerGame() {
        IChAppActivity main = twoPlayersWithClock(1, 0);
        assertTrue(main.helper.clockView.active);
        MainScreenTest.tap(main, 1, 6);
        MainScreenTest.tap(main, 2, 5);
        // After 30 of black's 60 seconds the game is still running.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(GameStatus.Started, main.helper.gameState.status);
        // 32 more seconds bring black to 62 seconds in all, past its minute; the clock is then
        // exactly 0, not below it.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        assertEquals(GameStatus.Ended, main.helper.gameState.status);
        assertEquals(0, main.helper.clockView.blackClock.getTimeLeft().millis);
        assertTrue(main.helper.clockView.whiteClock.getTimeLeft().millis > 0);
        assertTrue(shownText(ShadowDialog.getLatestDialog()).startsWith(main.getString(R.string.term_message_timeout)));
    }

    @Test
    public void undoTakesBackOneMoveForTwoPlayersAndAPairAgainstTheComputer() throws Exception {
        IChAppActivity two = MainScreenTest.start(false, 1);
        MainScreenTest.tap(two, 1, 6);
        MainScreenTest.tap(two, 2, 5);
        // Position after white's first move, which the two-player undo below must bring back.
        String afterWhite = two.helper.engine.toCode();
        MainScreenTest.tap(two, 2, 3);
        MainScreenTest.tap(two, 3, 4);
        // In the two-player game one undo takes back only black's move, leaving one move in
        // history and black to move again.
        menu(two, R.string.term_menu_undo);
        assertEquals(1, two.helper.gameState.history.moves.size());
        assertEquals(afterWhite, two.helper.engine.toCode());
        assertEquals(Color2.BLACK, two.helper.gameState.sideToMove);
        // Figures are indexed [row][column], so [4][3] is the square black moved to (column 3, row
        // 4) and [3][2] the square it came from.
        assertNull(two.helper.boardView.getFigures()[4][3]);
        assertNotNull(two.helper.boardView.getFigures()[3][2]);
        // Black can now play a different move, which shows the undone move left nothing behind on
        // the board.
        MainScreenTest.tap(two, 2, 3);
        MainScreenTest.tap(two, 1, 4);
        assertEquals(2, two.helper.gameState.history.moves.size());

        // Against the computer one undo takes back both the computer's reply and the player's
        // move, back to the opening position with white to move.
        IChAppActivity one = MainScreenTest.start(true, 1);
        String start = one.helper.engine.toCode();
        MainScreenTest.tap(one, 1, 6);
        MainScreenTest.tap(one, 0, 5);
        // Waiting for the reply and for the computer's thread to end keeps the undo from running
        // while the computer is still thinking.
        MainScreenTest.awaitMoves(one.helper, 2);
        menu(one, R.string.term_menu_undo);
        assertEquals(0, one.helper.gameState.history.moves.size());
        assertEquals(start, one.helper.engine.toCode());
        assertEquals(Color2.WHITE, one.helper.gameState.sideToMove);
        // Row 6, column 1 holds again the white man that had moved.
        assertNotNull(one.helper.boardView.getFigures()[6][1]);
    }

    @Test
    public void aGameLeftAndStartedAgainResumesWithItsPositionHistoryAndClocks() {
        ActivityController<IChAppActivity> first = Robolectric.buildActivity(IChAppActivity.class);
        // Written after the controller is built but before setup, so the new activity sees them;
        // 5000 means five minutes a game and no time per move.
        prefs().edit().putInt("KEY_GAME_CLOCK_LAST_VALUE", 5000).putBoolean("IsSinglePlayer", false).commit();
        first.setup();
        // The New game dialog's first option, then Continue on the clock dialog, starts a clocked
        // two-player game.
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonContinue).performClick();
        IChAppActivity main = first.get();
        MainScreenTest.tap(main, 1, 6);
        MainScreenTest.tap(main, 2, 5);
        // Ten seconds pass on black's clock after white's move.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String code = main.helper.engine.toCode();
        String history = main.helper.gameState.history.toNotation();
        int white = main.helper.clockView.getClockLeftTimeForWhite();
        int black = main.helper.clockView.getClockLeftTimeForBlack();
        // Black began with 300 seconds, so after 10 seconds its time must be below 291.
        assertTrue(black < 291);
        // The first activity is paused, stopped and destroyed, so the second one has to rebuild
        // the game from what the first left behind.
        first.pause().stop().destroy();

        IChAppActivity again = Robolectric.buildActivity(IChAppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(code, again.helper.engine.toCode());
        assertEquals(history, again.helper.gameState.history.toNotation());
        // The move label of the restored screen shows the history in the same format
        // SavedGameViewer produces.
        assertEquals(SavedGameViewer.formatMoveHistory(again.helper.gameState.history), again.helper.moveLabel.getText().toString());
        assertEquals(Color2.BLACK, again.helper.gameState.sideToMove);
        assertFalse(again.helper.fullscreen);
        assertTrue(again.helper.clockView.active);
        assertEquals(white, again.helper.clockView.getClockLeftTimeForWhite());
        // Black's clock, running while the game was left, may differ by one second; white's, which
        // was not running, must match exactly.
        assertTrue(Math.abs(black - again.helper.clockView.getClockLeftTimeForBlack()) <= 1);
        // Black can move on, so the restored game still accepts play.
        MainScreenTest.tap(again, 2, 3);
        MainScreenTest.tap(again, 3, 4);
        assertEquals(2, again.helper.gameState.history.moves.size());
    }

    @Test
    public void theStatsDialogShowsAFinishedGameAndItsConfirmedResetEmptiesIt() {
        // Static stats left by earlier tests are cleared, so the scores below come from this game
        // alone.
        OnlineState.stats = null;
        IChAppActivity main = MainScreenTest.start(true, 2);
        // At level 2 white captures the only black man, which ends the game as a win.
        MainScreenTest.playEnding(main, 54, 5, 4);
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.btnStats).performClick();
        Dialog stats = ShadowDialog.getLatestDialog();
        // Level 2 with one win: 1000 for the level above the first, plus 1 * 2 * 2.
        assertTrue(((TextView) stats.findViewById(R.id.scores)).getText().toString().endsWith(": 1004"));
        // Reset first asks for confirmation; until it is given the win stays counted.
        stats.findViewById(R.id.dialogButtonReset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.helper.stats.getStats().levels.get(2).wins);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.term_button_yes), ((Button) confirm.findViewById(R.id.dialogButtonA)).getText().toString());
        confirm.findViewById(R.id.dialogButtonA).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming also closes the stats dialog, not only the confirmation.
        assertFalse(stats.isShowing());
        assertEquals(0, main.helper.stats.getStats().levels.get(2).wins);

        main.findViewById(R.id.btnStats).performClick();
        // The reopened stats dialog now shows a score of 0.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scores)).getText().toString().endsWith(": 0"));
    }

    @Test
    public void aSkinChosenInTheOptionsChangesTheBoardArt() {
        // A static default theme from an earlier test would otherwise decide which skin the board
        // starts with.
        SkinSelector.defaultTheme = null;
        IChAppActivity main = MainScreenTest.start(true, 1);
        IChBoardView board = (IChBoardView) main.helper.boardView;
        // The second skin in catalog order, the one the options screen selects below.
        Settings2 second = (Settings2) SkinCatalog.getInstance(main).skins.get(1);
        // Cell [0][1] is row 0, column 1, a dark square; before the change its hover art does not
        // come from the second skin.
        BoardSquareDrawable dark = (BoardSquareDrawable) board.getCells()[0][1];
        assertNotEquals(second.i, shadowOf(dark.hoverDrawable).getCreatedFromResId());
        // The renderer's static cell object is kept so the test can check later that the skin
        // change replaced it.
        Object firstSkinCells = render.BoardRenderer.primaryCell;
        assertNotNull(firstSkinCells);

        menu(main, R.string.term_menu_board_options);
        // The menu entry starts the options screen for a result; the test builds that screen from
        // the same intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(IChOptionsActivity.class.getName(), intent.getComponent().getClassName());
        IChOptionsActivity options = Robolectric.buildActivity(IChOptionsActivity.class, intent).setup().get();
        ListPreference skins = (ListPreference) options.findPreference("ChosenSkin");
        // The list has one entry per catalog skin, each named after the skin's resource entry
        // name.
        assertEquals(SkinCatalog.getInstance(main).skins.size(), skins.getEntries().length);
        assertEquals(main.getResources().getResourceEntryName(second.a), skins.getEntries()[1].toString());
        // List values start at 1 while catalog indexes start at 0, so value "2" is skins.get(1),
        // the same skin as entry [1].
        skins.setValue("2");
        assertEquals(13, ((ListPreference) options.findPreference("DifficultyValue")).getEntries().length);
        // Setting the list value writes it straight to the shared preferences.
        assertEquals(2, prefs().getInt("ChosenSkin", 1));
        // Only the RESULT_OK handed back to the main screen makes it apply the new skin.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);

        assertEquals(second, board.getSkin());
        dark = (BoardSquareDrawable) board.getCells()[0][1];
        assertEquals(second.i, shadowOf(dark.hoverDrawable).getCreatedFromResId());
        // The man at row 6, column 1 is redrawn with the new skin's art.
        assertEquals(second.b, shadowOf(board.getFigures()[6][1].drawable).getCreatedFromResId());
        assertNotSame(firstSkinCells, render.BoardRenderer.primaryCell);
        // The strip, laid out long before, places the new skin's men at once.
        assertFalse(main.helper.clockView.frontWhiteFigures.get(0).getBounds().isEmpty());
    }

    @Test
    public void aWinAfterThreeLaunchesAsksForStarsAndFiveStarsOpenTheStorePage() {
        // The launch count is stored under the key exactly as the app spells it.
        prefs().edit().putInt("LounchingCount", 3).commit();
        IChAppActivity main = MainScreenTest.start(true, 2);
        MainScreenTest.playEnding(main, 54, 5, 4);
        // One second of idle time lets the stars prompt appear after the game end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.term_message_how_many_stars), shownText(review));
        // Five stars are stored at once and make the rate button visible.
        review.findViewById(R.id.star_5).performClick();
        assertEquals(5, prefs().getInt("KEY_STARS", 0));
        View rate = review.findViewById(R.id.dialogButtonB);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's own package name as its id.
        assertTrue(store.getData().toString().endsWith("?id=" + main.getPackageName()));
        // Opening the store page marks the app as rated.
        assertTrue(prefs().getBoolean("IsAppRatedOrReviewed", false));
    }

    @Test
    public void theSharePromptKeepsItsDontShowAgainFlagAndSharesTheStoreLink() {
        IChAppActivity main = MainScreenTest.start(true, 1);
        menu(main, R.string.term_menu_recommend_friend);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) prompt.findViewById(R.id.boxDontShowAgain)).setChecked(true);
        // With the cached flags cleared, the check below cannot pass on that field alone, so it
        // shows the checkbox choice was kept elsewhere.
        AppSettings.dialogCache.dialogFlags = null;
        assertFalse(AppSettings.dialogCache.shouldShowDialog("showShareDialog"));
        prompt.findViewById(R.id.dialogButtonB).performClick();
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getPackageName()));
    }
}
