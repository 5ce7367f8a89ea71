/*
 * Robolectric tests that drive the app from its main activity's menu into the openings screen, the
 * position composer and the saved-game position editor, then check the board each screen shows and
 * the game the main activity holds afterwards. Most tests call start() first, which fills the
 * shared controller and main fields. A test opens the menu, picks an item with chooseMenuItem,
 * builds the launched screen with startedScreen, and uses backToMain once that screen finishes so
 * main.helper can be read. The occupied and code helpers turn boards into strings, so views,
 * models and the engine can be compared directly.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;
import app.game.ai.Opening;
import app.game.ai.StandardBoard;
import app.menu.ActionMenu;
import core.Color2;
import elmelio.ui.games.BoardGameDebutActivity;
import elmelio.ui.games.BoardPickerDialog;
import elmelio.ui.games.ComposeBoardActivityV2;
import elmelio.ui.games.GamePositionActivity;
import elmelio.ui.games.SavedBoardGame;
import ia.GameStatus;
import xa.Board;

/** The openings screen, composing a position and editing a saved game's position, each from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class OpeningsAndPositionsTest {
    /**
     * Kept so backToMain can pause and resume the same main activity that start() built.
     */
    private ActivityController<IChAppActivity> controller;
    private IChAppActivity main;

    private void start() {
        SharedPreferences prefs = PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
        // The preference is committed before the activity is built, so it is already stored when
        // setup runs.
        prefs.edit().putBoolean("IsSinglePlayer", false).commit();
        controller = Robolectric.buildActivity(IChAppActivity.class).setup();
        main = controller.get();
        // Reads the static NewGameDialog.currentDialog, so it relies on setup having shown the
        // new-game dialog; the looper is then idled so work posted by the click runs.
        elmelio.ui.games.NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Matches the visible text of resId against each child of menuPanel; every child is cast to
     * Button, and an AssertionError is thrown if no child matches.
     */
    private static void chooseMenuItem(int resId) {
        ActionMenu menu = (ActionMenu) ShadowDialog.getLatestDialog();
        LinearLayout panel = (LinearLayout) menu.findViewById(R.id.menuPanel);
        String text = menu.getContext().getString(resId);
        for (int i = 0; i < panel.getChildCount(); i++) {
            Button item = (Button) panel.getChildAt(i);
            if (item.getText().toString().equals(text)) {
                item.performClick();
                // Idling after the click lets the item's action, such as opening a dialog or
                // starting a screen, finish before the caller looks for it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    /** Builds the screen the main activity started last. */
    private <T extends Activity> T startedScreen(Class<T> type) {
        // The started intent is taken from the shadow's queue and its class is checked, then
        // passed to the new screen so the screen receives its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The main screen comes back to the front. */
    private void backToMain() {
        // Pausing and resuming the same controller gives main the chance to react to the finished
        // screen before the tests read main.helper.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Board board, int x, int y) {
        int cell = board.getCellSize(), margin = board.getCellsMarginSize();
        // Only an ACTION_UP at the cell's centre is sent. With cell 40 and margin 10, tap(board,
        // 1, 6) touches (10+40+20, 10+240+20) = (70, 270).
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, margin + x * cell + cell / 2f, margin + y * cell + cell / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The occupied squares of a board view, row by row. */
    private static String occupied(Board board) {
        StringBuilder squares = new StringBuilder();
        for (Object[] row : board.getFigures())
            for (Object figure : row) squares.append(figure == null ? '_' : 'x');
        return squares.toString();
    }

    private static String occupied(StandardBoard board) {
        // Makes a StandardBoard comparable with occupied(Board): "_w.b_" becomes "_wb_" and then
        // "_xx_".
        return board.toCode().replace(".", "").replaceAll("[^_]", "x");
    }

    private static String code(StandardBoard board) {
        // Unlike occupied, this keeps the piece letters, so colour and kind are compared too.
        return board.toCode().replace(".", "");
    }

    /** Opens the picker from the main menu, shows the preview of the opening at index n and taps it. */
    private BoardGameDebutActivity openOpening(int n) {
        main.onMenuRequested();
        chooseMenuItem(R.string.term_menu_debuts);
        BoardPickerDialog picker = (BoardPickerDialog) ShadowDialog.getLatestDialog();
        LinearLayout panel = (LinearLayout) picker.findViewById(R.id.openingsPanel);
        // The panel is checked for one child per opening before any click; after the click, the
        // child following item n must be the preview board.
        assertEquals(main.helper.stats.getPositions().size(), panel.getChildCount());
        panel.getChildAt(n).performClick();
        View preview = panel.getChildAt(n + 1);
        assertTrue(preview instanceof IChBoardView);
        preview.performClick();
        assertFalse(picker.isShowing());
        return startedScreen(BoardGameDebutActivity.class);
    }

    /** A board screen's board is square at the screen's width, whatever height the screen asks of it. */
    static void assertSquareAtFullWidth(View board) {
        assertEquals(board.getRootView().getWidth(), board.getWidth());
        assertEquals(board.getWidth(), board.getHeight());
    }

    @Test
    public void openingReplaysToItsLastMoveAndBackAndStepsThroughTheOpenings() {
        start();
        // The second opening has captures: stepping back puts the captured pieces back.
        BoardGameDebutActivity debut = openOpening(1);
        assertSquareAtFullWidth(debut.boardView);
        Opening first = main.helper.stats.getPositions().get(1);
        Opening second = main.helper.stats.getPositions().get(2);
        Opening previous = main.helper.stats.getPositions().get(0);
        // moveIndex runs from -1, where no move is applied, up to last.
        int last = first.moves.size() - 1;
        String end = occupied(debut.debutController.buildBoard());
        String initial = occupied(new StandardBoard());
        assertEquals(first.getEnglishTitle(), ((TextView) debut.findViewById(R.id.debutTitle)).getText().toString());
        assertEquals(last, debut.debutController.moveIndex);
        assertEquals(end, occupied(debut.boardView));
        assertFalse(debut.debutController.toNotation().endsWith(" "));

        // last+1 presses step from last down to -1; with five moves, last is 4 and five presses
        // reach -1.
        for (int i = 0; i <= last; i++) debut.onClickPrevious(null);
        assertEquals(-1, debut.debutController.moveIndex);
        assertEquals(initial, occupied(debut.boardView));
        // One press more than needed shows that Next stops at the last move.
        for (int i = 0; i <= last + 1; i++) debut.onClickNext(null);
        assertEquals(last, debut.debutController.moveIndex);
        assertEquals(end, occupied(debut.boardView));
        debut.onClickStart(null);
        assertEquals(initial, occupied(debut.boardView));

        // Next moves from index 1 to 2, and Previous twice moves to 0.
        debut.onClickNextDebut(null);
        assertEquals(second.getEnglishTitle(), ((TextView) debut.findViewById(R.id.debutTitle)).getText().toString());
        assertEquals(occupied(debut.debutController.buildBoard()), occupied(debut.boardView));
        debut.onClickPreviousDebut(null);
        debut.onClickPreviousDebut(null);
        assertEquals(previous.getEnglishTitle(), ((TextView) debut.findViewById(R.id.debutTitle)).getText().toString());

        // Made anew, as after a configuration change, the screen replays its opening from the first move.
        BoardGameDebutActivity again = Robolectric.buildActivity(BoardGameDebutActivity.class).setup().get();
        assertEquals(occupied(again.debutController.buildBoard()), occupied(again.boardView));
    }

    @Test
    public void playStartsAGameFromTheOpeningsPosition() {
        start();
        BoardGameDebutActivity debut = openOpening(0);
        // The full code, with piece letters, is captured before Play so the engine's position can
        // be compared exactly.
        String position = code(debut.debutController.buildBoard());
        debut.onClickPlay(null);
        assertTrue(debut.isFinishing());
        backToMain();
        assertEquals(position, code(main.helper.engine));
        assertEquals(GameStatus.Started, main.helper.gameState.status);
        assertEquals(Color2.WHITE, main.helper.gameState.sideToMove);
        assertNull(AppSettings.dialogCache.composedGame);
    }

    @Test
    public void composedPositionNeedsBothSidesAndAtMostTwentyASideThenIsPlayed() {
        start();
        // The last composed position is one of the codes that Refresh steps through; it still
        // comes back to the start position.
        String lastComposed = "___________________________________________b____________w___________________________________________";
        PreferencesHelper.getPreferences(main).edit().putString("ComposedGameLastPosition", lastComposed).commit();
        main.onMenuRequested();
        chooseMenuItem(R.string.term_menu_compose);
        ComposeBoardActivityV2 compose = startedScreen(ComposeBoardActivityV2.class);
        Board board = compose.boardView.boardView;
        assertSquareAtFullWidth(board);
        assertEquals(lastComposed, code(compose.boardView.position));
        // Three Refresh presses are checked by their white count of 15.
        for (int i = 0; i < 3; i++) compose.onClickRefresh(null);
        assertEquals(15, compose.boardView.countPieces(Color2.WHITE));

        // After Clear, a single tapped piece gives only one side, and Start is refused: the screen
        // stays open and no composed game is cached.
        compose.onClickClear(null);
        tap(board, 1, 6);
        compose.onClickStart(null);
        assertFalse(compose.isFinishing());
        assertNull(AppSettings.dialogCache.composedGame);

        compose.onClickRefresh(null);
        assertEquals(15, compose.boardView.countPieces(Color2.WHITE));
        // Five taps at columns 1, 3, 5, 7 and 9 of row 4 raise white from 15 to 20; the sixth tap
        // at (0, 5) leaves 20 and shows the too-many toast.
        for (int x = 1; x < 10; x += 2) tap(board, x, 4);
        assertEquals(20, compose.boardView.countPieces(Color2.WHITE));
        tap(board, 0, 5);
        assertEquals(20, compose.boardView.countPieces(Color2.WHITE));
        assertEquals(main.getString(R.string.term_message_composition_to_many), ShadowToast.getTextOfLatestToast());
        // Black stays at 15 after Refresh and the white taps.
        assertEquals("White: 20, Black: 15", ((TextView) compose.findViewById(R.id.txtInfo)).getText().toString());

        String position = code(compose.boardView.position);
        compose.onClickStart(null);
        assertTrue(compose.isFinishing());
        backToMain();
        assertEquals(position, code(main.helper.engine));
        assertEquals(GameStatus.Started, main.helper.gameState.status);
    }

    @Test
    public void composeAndPositionScreensOpenedWithoutTheAppsStateIgnoreTheirButtons() {
        // With no cached state, Refresh, Clear and Start must do nothing and the screens must stay
        // open.
        AppSettings.dialogCache = null;
        ComposeBoardActivityV2 compose = Robolectric.buildActivity(ComposeBoardActivityV2.class).setup().get();
        compose.onClickRefresh(null);
        compose.onClickClear(null);
        compose.onClickStart(null);
        assertFalse(compose.isFinishing());
        GamePositionActivity edit = Robolectric.buildActivity(GamePositionActivity.class).setup().get();
        edit.onClickRefresh(null);
        edit.onClickStart(null);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editedSavedPositionIsPlayed() {
        start();
        SavedBoardGame saved = new SavedBoardGame();
        // A 100-square code with white on 63 and black on 54 and 18.
        char[] squares = new char[100];
        java.util.Arrays.fill(squares, '_');
        squares[63] = 'w';
        squares[54] = 'b';
        squares[18] = 'b';
        saved.BoardData = new String(squares);
        // Added through the cache, so it appears as the last row of the load-game panel.
        AppSettings.dialogCache.getSavedGames().add(saved);

        main.onMenuRequested();
        chooseMenuItem(R.string.term_menu_load_game);
        LinearLayout panel = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.LoadGamePanel);
        // The row's first child is clicked, then the board button is found by its content
        // description and clicked; that opens the menu with the position item.
        ViewGroup row = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
        row.getChildAt(0).performClick();
        ArrayList<View> boards = new ArrayList<>();
        row.findViewsWithText(boards, main.getString(R.string.term_button_board), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        boards.get(0).performClick();
        chooseMenuItem(R.string.term_menu_my_game_position);
        GamePositionActivity edit = startedScreen(GamePositionActivity.class);
        Board board = edit.board.boardView;
        assertSquareAtFullWidth(board);
        assertEquals(saved.BoardData, code(edit.board.position));

        // The expected code shows that (x, y) maps to index y*10+x: the white piece on 63 ends on
        // 61 with a copy on 65, the black piece on 54 at (4, 5) becomes 'B', and the piece on 18
        // at (8, 1) is removed.
        tap(board, 3, 6);
        tap(board, 1, 6);
        edit.findViewById(R.id.btnCopy).performClick();
        tap(board, 1, 6);
        tap(board, 5, 6);
        edit.findViewById(R.id.btnChangeFigure).performClick();
        tap(board, 4, 5);
        edit.findViewById(R.id.btnRemove).performClick();
        tap(board, 8, 1);
        edit.onClickMessage(null);
        squares[63] = '_';
        squares[18] = '_';
        squares[61] = 'w';
        squares[65] = 'w';
        squares[54] = 'B';
        assertEquals(new String(squares), code(edit.board.position));
        // The view must show the same occupancy as the edited model.
        assertEquals("occupied squares on the view", occupied(edit.board.position), occupied(board));

        edit.onClickStart(null);
        assertTrue(edit.isFinishing());
        backToMain();
        // The edited position, not the saved one, is what the engine plays.
        assertEquals(new String(squares), code(main.helper.engine));
        assertEquals(GameStatus.Started, main.helper.gameState.status);
    }
}
