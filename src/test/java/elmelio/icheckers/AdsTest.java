/*
 * Runs the main and puzzle screens under Robolectric with a billing stub whose test purchase
 * decides whether the ad-free product counts as bought. Helpers click menu items by their text,
 * press the offer's Buy button, and find the banner by its place among the views. Tests check the
 * banners before and after a purchase, that levels 12 and 13 search with the loaded evaluator, and
 * when a full-screen ad follows a finished game, read from the IsFullAdShownNowKey time in
 * preferences.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.LinearLayout;

import ads.AdManager;

import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;
import app.game.ai.AiMoveRunner;
import app.menu.ActionMenu;
import app.puzzle.Puzzle;

import checkers.engine.SearchEngine;

import com.android.billingclient.api.BillingClient;

import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.BoardGamePuzzleActivity;
import elmelio.ui.games.NewGameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tapered.eval.Evaluator;

/** The banners of the main and puzzle screens, the full-screen ad between games, and the ad-free purchase offer. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void clear() {
        // The test purchase and AppSettings.initialized are static, so both are reset after each
        // test so they cannot carry into the next.
        BillingClient.setPurchaseForTest(null);
        AppSettings.initialized = false;
    }

    private static SharedPreferences prefs() {
        return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens the action menu and clicks the item whose text matches the resource string, letting
     * the main looper run; fails if no item matches.
     */
    private static void chooseMenuItem(IChAppActivity main, int resId) {
        main.onMenuRequested();
        ActionMenu menu = (ActionMenu) ShadowDialog.getLatestDialog();
        LinearLayout panel = (LinearLayout) menu.findViewById(R.id.menuPanel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            Button item = (Button) panel.getChildAt(i);
            if (item.getText().toString().equals(main.getString(resId))) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("No menu item " + main.getString(resId));
    }

    /** The menu's VIP proposal and its Buy button. */
    private static void buyAdFree(IChAppActivity main) {
        chooseMenuItem(main, R.string.term_menu_ad_free);
        Dialog proposal = ShadowDialog.getLatestDialog();
        proposal.findViewById(R.id.dialogButtonB).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The banner under the screen, a plain grey placeholder once loaded, or none. */
    private static View banner(IChAppActivity main) {
        // The banner is taken to be the second child of the ad anchor's parent; with only the
        // anchor there, the result is null.
        ViewGroup container = (ViewGroup) main.findViewById(R.id.adAnchor).getParent();
        return container.getChildCount() > 1 ? container.getChildAt(1) : null;
    }

    /** The views under the puzzle screen's board: the banner follows the board container. */
    private static int puzzleScreenViews() {
        // Opens the puzzle screen on the first cached puzzle and counts the children of
        // puzzlesParent.
        BoardGameActivity.currentPuzzle = (Puzzle) AppSettings.dialogCache.getPuzzles().get(0);
        BoardGamePuzzleActivity puzzles = Robolectric.buildActivity(BoardGamePuzzleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return ((ViewGroup) puzzles.findViewById(R.id.puzzlesParent)).getChildCount();
    }

    @Test
    public void theOfferLeavesTheAppUnpaidAndOnlyABoughtPurchaseRemovesTheBanners() {
        IChAppActivity main = MainScreenTest.start(true, 1);
        View banner = banner(main);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getWidth() > 0 && banner.getHeight() > 0);
        // Three children means a banner follows the board container.
        assertEquals(3, puzzleScreenViews());

        // Without a test purchase the offer runs through yet leaves the app locked.
        buyAdFree(main);
        assertFalse(AppSettings.dialogCache.isUnlocked());

        // Once the stub reports the product as bought, the same offer unlocks; a new main screen
        // has no banner and the puzzle screen drops to two children.
        BillingClient.setPurchaseForTest(IChAppActivity.AdFreeClickListener.PRODUCT_ID);
        buyAdFree(main);
        assertTrue(AppSettings.dialogCache.isUnlocked());
        IChAppActivity next = MainScreenTest.start(true, 1);
        assertNull(banner(next));
        assertEquals(2, puzzleScreenViews());
    }

    @Test
    public void boughtLevelsTwelveAndThirteenSearchWithTheLoadedEvaluator() throws Exception {
        BillingClient.setPurchaseForTest(IChAppActivity.AdFreeClickListener.PRODUCT_ID);
        IChAppActivity main = MainScreenTest.start(true, 1);
        buyAdFree(main);
        for (String level : new String[] {"12", "13"}) {
            chooseMenuItem(main, R.string.term_menu_board_options);
            // Opens the options screen from the intent the menu started, sets the difficulty to
            // the level, and hands back RESULT_OK as a confirmed change.
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            IChOptionsActivity options = Robolectric.buildActivity(IChOptionsActivity.class, intent).setup().get();
            ((ListPreference) options.findPreference("DifficultyValue")).setValue(level);
            shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
            chooseMenuItem(main, R.string.term_menu_new_game);
            NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
            // The evaluator loads in the background, so this waits up to ten seconds: 200 polls of
            // 50 ms.
            for (int i = 0; i < 200 && Evaluator.instance == null; i++) Thread.sleep(50);
            assertTrue(Evaluator.instance != null);
            MainScreenTest.tap(main, 1, 6);
            MainScreenTest.tap(main, 0, 5);
            // The player's move from (1,6) to (0,5) and the computer's reply give two history
            // entries.
            MainScreenTest.awaitMoves(main.helper, 2);
            // The searcher behind these levels must be a SearchEngine running in evaluation mode
            // 2.
            SearchEngine engine = (SearchEngine) AiMoveRunner.searcher.source;
            assertEquals(2, engine.evaluationMode);
            assertEquals(2, main.helper.gameState.history.moves.size());
        }

        // The developer switch shows the evaluator's figure for the side to move: two men against one.
        prefs().edit().putBoolean("DEV", true).commit();
        MainScreenTest.loadMen(main, 1, 63, 61);
        MainScreenTest.tap(main, 3, 6);
        MainScreenTest.tap(main, 4, 5);
        // The sign follows the side to move: -100 right after the player's move, while the
        // computer is to move, and 100 once its reply hands the move back.
        assertTrue(main.helper.placeholderText, main.helper.placeholderText.endsWith("Position: -100"));
        MainScreenTest.awaitMoves(main.helper, 2);
        assertTrue(main.helper.placeholderText, main.helper.placeholderText.endsWith("Position: 100"));
    }

    /** Ends a game lost to the computer's capture (the code offers the ad after a game the player did not win) and closes the result dialog with OK. */
    private static void finishGameAndCloseResult(IChAppActivity main) throws InterruptedException {
        finishGame(main);
        closeResult();
    }

    private static void finishGame(IChAppActivity main) throws InterruptedException {
        // Plays the ending and waits for two history entries before the result dialog is closed.
        MainScreenTest.playEnding(main, 45, 4, 5);
        MainScreenTest.awaitMoves(main.helper, 2);
    }

    private static void closeResult() {
        // Clicks OK on the result dialog; in these tests the full-screen ad appears only after
        // this close.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fullScreenAdShowsBetweenGamesOnlyUnderTheCodesConditions() throws Exception {
        IChAppActivity main = MainScreenTest.start(true, 1);
        finishGameAndCloseResult(main);
        // A positive stored time shows the ad was shown, and its dialog is the latest one.
        long shown = prefs().getLong("IsFullAdShownNowKey", 0);
        assertTrue(shown > 0);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        // After dismissal the ad manager still holds a full-screen ad for later games.
        assertTrue(AdManager.instance.fullScreenAd != null);

        // Within the interval since the last one: none.
        finishGameAndCloseResult(main);
        // The time is unchanged because the second game ended within the interval since the first
        // ad.
        assertEquals(shown, prefs().getLong("IsFullAdShownNowKey", 0));

        // After an ad click today: none.
        prefs().edit().putLong("IsFullAdShownNowKey", 0).commit();
        AppSettings.dialogCache.recordAdClick();
        finishGameAndCloseResult(main);
        assertEquals(0, prefs().getLong("IsFullAdShownNowKey", 0));

        // During an online game: none; outside it the loaded ad shows again.
        prefs().edit().remove("AdClickKey").commit();
        finishGame(main);
        AppSettings.initialized = true;
        closeResult();
        assertEquals(0, prefs().getLong("IsFullAdShownNowKey", 0));
        AppSettings.initialized = false;
        finishGameAndCloseResult(main);
        assertTrue(prefs().getLong("IsFullAdShownNowKey", 0) > 0);
    }
}
