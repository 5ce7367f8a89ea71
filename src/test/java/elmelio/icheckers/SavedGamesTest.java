/*
 * Robolectric tests for saved games, driven through the main menu and its dialogs.
 * startWithTwoMoves() builds a two-player game and enters two moves by taps. save() fills the save
 * dialog, optionally creating a category through the spinner's new-category entry, and gameMenu()
 * opens a listed game's preview and then its menu for Play, Rename, Remove, Export or Analyse.
 * Results are checked both on screen and in the shared AppSettings.dialogCache PuzzleGame: its
 * saved-game list, its gamesByTitle map from category to games, and its preferences keys. The
 * review test also builds BoardGameReviewActivity and returns to the main screen by pausing and
 * resuming the kept controller.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;
import app.game.PuzzleGame;
import app.game.SavedGameViewer;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.SavedBoardGame;

/** Saved games from the main menu: save, the list by category, its game menu, and the review screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {
    /**
     * Kept for reviewStepsThroughTheMoves…, which pauses and resumes the main activity after the
     * review screen finishes.
     */
    ActivityController<IChAppActivity> controller;

    /** The main screen with a two-player game after 31-27 17-22. */
    IChAppActivity startWithTwoMoves() {
        SharedPreferences prefs = PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
        // Committed before the activity is built, so the game starts in two-player mode.
        prefs.edit().putBoolean("IsSinglePlayer", false).commit();
        controller = Robolectric.buildActivity(IChAppActivity.class).setup();
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
        IChAppActivity main = controller.get();
        // Four taps: a start square and an end square for each of the two moves.
        MainScreenTest.tap(main, 1, 6);
        MainScreenTest.tap(main, 2, 5);
        MainScreenTest.tap(main, 2, 3);
        MainScreenTest.tap(main, 3, 4);
        return main;
    }

    /**
     * Matches when the label equals text or when its part after a final newline equals it. Unlike
     * PuzzlesTest.findButton this is not a prefix match, so "Semi" does not match a label
     * "Semifinal". Returns null when no button matches.
     */
    static Button button(View view, String text) {
        if (view instanceof Button) {
            String label = ((Button) view).getText().toString();
            if (label.equals(text) || label.endsWith("\n" + text)) return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an item of the main menu and returns the dialog it opens. */
    static Dialog mainMenu(IChAppActivity main, int item) {
        // Opens the menu dialog through the on-screen menu button, then picks the entry by its
        // exact label.
        main.findViewById(R.id.btnMenu).performClick();
        choose(ShadowDialog.getLatestDialog(), main.getString(item));
        return ShadowDialog.getLatestDialog();
    }

    static void choose(Dialog menu, String item) {
        // Only the dialog's menuPanel is searched, so buttons elsewhere in the dialog cannot
        // match.
        button(menu.findViewById(R.id.menuPanel), item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the category dialog: the title, and a category made through its new-category entry. */
    static void nameAndCategory(Dialog dialog, String title, String newCategory) {
        // The looper is idled first so the dialog's pending setup has run before its fields are
        // written.
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.message)).setText(title);
        if (newCategory != null) {
            ((Spinner) dialog.findViewById(R.id.spinnerCategory)).setSelection(1);
            ShadowLooper.idleMainLooper();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.message)).setText(newCategory);
            input.findViewById(R.id.dialogButtonA).performClick();
            ShadowLooper.idleMainLooper();
        }
        // With newCategory null the spinner is left as it is, so the game goes to the category
        // already selected: "Two" lands in "Cups" after "One" was saved there.
        dialog.findViewById(R.id.dialogButtonA).performClick();
    }

    static void save(IChAppActivity main, String title, String newCategory) {
        nameAndCategory(mainMenu(main, R.string.term_menu_save_game), title, newCategory);
    }

    /** Opens the preview of a listed game if needed and taps its board: the game's menu. */
    static Dialog gameMenu(Dialog list, String title) {
        // A game row holds the title button and, once opened, a preview as its second child.
        ViewGroup row = (ViewGroup) button(list.findViewById(R.id.LoadGamePanel), title).getParent();
        // With fewer than two children the preview is not open yet, so the title is clicked to
        // open it; then the first child of the preview is clicked, which opens the game menu.
        if (row.getChildCount() < 2) row.getChildAt(0).performClick();
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static List<String> headers(Dialog list) {
        LinearLayout panel = list.findViewById(R.id.LoadGamePanel);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            View first = ((ViewGroup) panel.getChildAt(i)).getChildAt(0);
            // Category header rows start with a non-clickable button, while game rows start with a
            // clickable title, which is how headers are told apart here.
            if (!first.isClickable()) texts.add(((Button) first).getText().toString());
        }
        return texts;
    }

    @Test
    public void savedGameIsListedUnderItsCategoryLoadsBackAndRenameMovesItToTheNewCategory() {
        IChAppActivity main = startWithTwoMoves();
        // Position and history are captured before saving, so loading can be compared with them
        // after the board has changed.
        String position = main.helper.engine.toCode();
        String history = main.helper.gameState.history.toNotation();
        PuzzleGame game = AppSettings.dialogCache;
        // A game saved while the PDN list is shown goes to the saved games all the same.
        game.setShowPdnGames(true);
        save(main, "Final", "Cups");
        // The new category is stored under SavedGamesCategoriesKey as the plain text "Cups".
        assertEquals("Cups", game.preferences.getString("SavedGamesCategoriesKey", null));

        // A third move changes the board, so the load below must bring it back to two moves.
        MainScreenTest.tap(main, 2, 5);
        MainScreenTest.tap(main, 1, 4);
        assertEquals(3, main.helper.gameState.history.moves.size());

        Dialog list = mainMenu(main, R.string.term_menu_load_game);
        // The list title carries the number of saved games in parentheses.
        assertEquals(main.getString(R.string.term_choose_game_header) + " (1)", ((TextView) list.findViewById(R.id.title)).getText().toString());
        LinearLayout panel = list.findViewById(R.id.LoadGamePanel);
        // Row 0 is the "Cups" header, and the game "Final" follows in row 1.
        assertEquals("Cups", ((Button) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getText().toString());
        assertNotNull(button(panel.getChildAt(1), "Final"));

        choose(gameMenu(list, "Final"), main.getString(R.string.term_button_play));
        // Play closes the list and restores the saved position and the exact move history.
        assertFalse(list.isShowing());
        assertEquals(position, main.helper.engine.toCode());
        assertEquals(history, main.helper.gameState.history.toNotation());
        assertEquals(2, main.helper.gameState.history.moves.size());
        // Idled so the move label has been updated before it is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(SavedGameViewer.formatMoveHistory(main.helper.gameState.history), main.helper.moveLabel.getText().toString());

        // The same object is expected to move between category lists on rename, so it is held by
        // reference.
        SavedBoardGame saved = game.getSavedGames().get(0);
        list = mainMenu(main, R.string.term_menu_load_game);
        choose(gameMenu(list, "Final"), main.getString(R.string.term_button_rename));
        nameAndCategory(ShadowDialog.getLatestDialog(), "Semi", "Leagues");
        assertTrue(((List) game.gamesByTitle.get("Leagues")).contains(saved));
        assertFalse(((List) game.gamesByTitle.get("Cups")).contains(saved));
        // The open list is updated in place and shows the new title at once.
        assertNotNull(button(list.findViewById(R.id.LoadGamePanel), "Semi"));
        list.dismiss();
        Dialog reopened = mainMenu(main, R.string.term_menu_load_game);
        assertEquals("Leagues", headers(reopened).get(0));
    }

    @Test
    public void deleteFromThePreviewOrTheMenuAndResetRemoveGames() throws Exception {
        IChAppActivity main = startWithTwoMoves();
        save(main, "One", "Cups");
        // Saved with no new category, so it stays under "Cups", which is why "Cups" holds two
        // games.
        save(main, "Two", null);
        save(main, "Three", "Leagues");
        PuzzleGame game = AppSettings.dialogCache;
        assertEquals(3, game.getSavedGames().size());
        assertEquals(2, ((List) game.gamesByTitle.get("Cups")).size());

        Dialog list = mainMenu(main, R.string.term_menu_load_game);
        ViewGroup row = (ViewGroup) button(list.findViewById(R.id.LoadGamePanel), "One").getParent();
        // Opens the preview; its last child is the delete control clicked next.
        row.getChildAt(0).performClick();
        ViewGroup preview = (ViewGroup) row.getChildAt(1);
        preview.getChildAt(preview.getChildCount() - 1).performClick();
        assertNull(button(list.findViewById(R.id.LoadGamePanel), "One"));
        assertEquals(1, ((List) game.gamesByTitle.get("Cups")).size());

        choose(gameMenu(list, "Two"), main.getString(R.string.term_button_remove));
        assertNull(button(list.findViewById(R.id.LoadGamePanel), "Two"));
        assertTrue(((List) game.gamesByTitle.get("Cups")).isEmpty());
        // Once "Cups" is empty it is dropped from the stored categories, leaving only "Leagues".
        assertEquals("Leagues", game.preferences.getString("SavedGamesCategoriesKey", null));
        assertEquals(1, game.getSavedGames().size());
        list.dismiss();
        Dialog reopened = mainMenu(main, R.string.term_menu_load_game);
        assertFalse(headers(reopened).contains("Cups"));

        // Reset asks for confirmation; dialogButtonA confirms it, after which the games, the
        // categories and the serialized list under SavedGames2 are all empty.
        reopened.findViewById(R.id.dialogButtonReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        assertTrue(game.getSavedGames().isEmpty());
        assertTrue(game.getSavedGamesCategories().isEmpty());
        assertTrue(((List) app.ads2.Base64Serializer.deserialize(game.preferences.getString("SavedGames2", null))).isEmpty());
        // Reset shows the list again with a count of 0.
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.term_choose_game_header) + " (0)", ((TextView) empty.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aGameHeldFromTheSavedListIsRemovedAfterThePdnListIsShown() {
        IChAppActivity main = startWithTwoMoves();
        save(main, "Final", "Cups");
        PuzzleGame game = AppSettings.dialogCache;
        SavedBoardGame held = game.getSavedGames().get(0);
        Dialog list = mainMenu(main, R.string.term_menu_load_game);
        ((CheckBox) list.findViewById(R.id.chShowWorldCups)).setChecked(true);
        // Removing by that reference must still empty the saved list.
        game.removeSavedGame(held);
        assertTrue(game.getSavedGames().isEmpty());
    }

    @Test
    public void pdnExportHoldsTheTagsAndTheMoves() {
        IChAppActivity main = startWithTwoMoves();
        save(main, "Final", "Cups");
        Dialog list = mainMenu(main, R.string.term_menu_load_game);
        choose(gameMenu(list, "Final"), main.getString(R.string.term_button_export_to_pdn));

        // Export starts an ACTION_CHOOSER that wraps a plain-text Intent carrying the PDN.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String pdn = send.getStringExtra(Intent.EXTRA_TEXT);
        // The PDN starts with the Event tag set to the stored title, followed by a Site tag
        // beginning "pub:".
        assertTrue(pdn, pdn.startsWith("[Event \"" + AppSettings.dialogCache.getSavedGames().get(0).Title + "\"]\n[Site \"pub:"));
        assertTrue(pdn, pdn.contains("[GameType \"20\"]\n[Result \"*\"]\n"));
        // No FEN tag is written for this game, which began from the new-game position.
        assertFalse(pdn, pdn.contains("[FEN"));
        // The move text ends the file: both moves as move 1, then the "*" result.
        assertTrue(pdn, pdn.endsWith("\n\n1. 31-27 17-22 *"));
    }

    @Test
    public void reviewStepsThroughTheMovesSwitchesGamesAndPlaysTheShownPosition() {
        IChAppActivity main = startWithTwoMoves();
        save(main, "Final", "Cups");
        // A third move before the second save, so "Semi" has three moves while "Final" has two.
        MainScreenTest.tap(main, 2, 5);
        MainScreenTest.tap(main, 1, 4);
        save(main, "Semi", null);
        PuzzleGame game = AppSettings.dialogCache;
        SavedBoardGame first = game.getSavedGames().get(0), second = game.getSavedGames().get(1);
        // Saved without a new category, so it joins "Cups", and its stored Title is "Cups|Semi".
        assertEquals("Cups|Semi", second.Title);

        Dialog list = mainMenu(main, R.string.term_menu_load_game);
        // Analyse makes the chosen game current and starts the review activity, which is built
        // from the recorded Intent.
        choose(gameMenu(list, "Final"), main.getString(R.string.term_button_analyse));
        assertSame(first, game.currentGame);
        Intent intent = shadowOf(main).getNextStartedActivity();
        BoardGameReviewActivity review = Robolectric.buildActivity(BoardGameReviewActivity.class, intent).setup().get();
        SavedGameViewer viewer = review.reviewController;
        assertEquals(2, viewer.gameHistory.moveCount);
        // 40 pieces on the board means no piece has been captured yet.
        assertEquals(40, pieces(review));
        OpeningsAndPositionsTest.assertSquareAtFullWidth(review.boardView);

        review.onClickPrevious(null);
        assertEquals(1, viewer.gameHistory.moveCount);
        assertTrue(((TextView) review.findViewById(R.id.txtHistory)).getText().toString().startsWith("1.31-27 17-22"));
        review.onClickGoToStart(null);
        assertEquals(0, viewer.gameHistory.moveCount);
        // At the start the review shows the standard starting board.
        assertEquals(new app.game.ai.StandardBoard().toCode(), viewer.gameState.toCode());
        review.onClickNext(null);
        assertEquals(1, viewer.gameHistory.moveCount);

        // Next game switches to the other saved game and shows its stored board; a second call
        // returns to the first.
        review.onClickNextGame(null);
        assertSame(second, review.savedGame);
        assertEquals(second.BoardData, review.reviewController.gameState.toCode());
        assertEquals(40, pieces(review));
        review.onClickNextGame(null);
        assertSame(first, review.savedGame);
        // A third call moves to "Semi" again, whose three moves stand one step back after
        // Previous.
        review.onClickNextGame(null);

        review.onClickPrevious(null);
        String shown = review.reviewController.gameState.toCode();
        // Start finishes the review. After pause and resume the main screen shows that position
        // with two moves, which is Semi's three moves minus one step.
        review.onClickStart(null);
        assertTrue(review.isFinishing());
        controller.pause().resume();
        assertEquals(shown, main.helper.engine.toCode());
        assertEquals(2, main.helper.gameState.history.moves.size());

        // The list opens the game last shown in the review.
        Dialog reopened = mainMenu(main, R.string.term_menu_load_game);
        ViewGroup row = (ViewGroup) button(reopened.findViewById(R.id.LoadGamePanel), "Semi").getParent();
        // Two children mean the preview of "Semi" is already open when the list is shown again.
        assertEquals(2, row.getChildCount());
    }

    static int pieces(BoardGameReviewActivity review) {
        int count = 0;
        for (Object[] row : review.boardView.getFigures())
            for (Object figure : row) if (figure != null) count++;
        return count;
    }
}
