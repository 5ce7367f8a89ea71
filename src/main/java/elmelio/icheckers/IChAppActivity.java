/*
 * Sets up the main screen and moves games in and out of it across the activity's lifecycle.
 * onCreate builds the game state and a CheckersScreen that holds the board view, clock strip and
 * text views. It links that screen and a GameServicesHelper to each other, then starts a game.
 * onPause saves the running game, onResume plays a position another screen left in the settings
 * cache, and onActivityResult reapplies board options. The menu dispatches each item by its string
 * id, and the nested listener runs the Play Billing purchase that records the unlock in
 * preferences.
 */
package elmelio.icheckers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.AdManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.ads2.AppSettings;
import app.callback.GameCallback;
import app.dialog.LoadGameDialog;
import app.dialog.SaveGameCallback;
import app.dialog.BuyVipProposalTask;
import app.dialogs.GameActivity;
import app.dialogs.InviteShareRunnable;
import app.dialogs.PrivateRoomClickListener;
import app.dialogs.PrivateRoomDialog;
import app.game.ai.DraughtsMoveGenerator;
import app.game.CheckersScreen;
import app.game.GameServicesHelper;
import app.game.PuzzleGame;
import app.levels.LevelList;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;
import app.ui.SoundPlayer;

import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.BoardPickerDialog;
import elmelio.ui.games.ComposeBoardActivityV2;
import elmelio.ui.games.OnlineState;
import elmelio.ui.games.PuzzleMenuHandler;
import elmelio.ui.games.SavedBoardGame;

/**
 * The main activity: creates the shared state, the game screen with its board, clock strip and
 * texts, and the online controller, then starts or resumes a game.
 */
public class IChAppActivity extends GameActivity {
    // Placeholder: the publisher's ad unit ids are not in the code.
    static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public ViewGroup mainLayout;

    @Override
    public void onCreate(Bundle bundle) {
        PuzzleGame game = PuzzleGame.create(this);
        super.onCreate(bundle);
        setContentView(R.layout.main);
        // The board view built below is added to this layout.
        mainLayout = (ViewGroup) findViewById(R.id.mainBoard);
        // Runs before the two loads below, which go through AdManager.instance.
        new AdManager().initialize(this);
        // The banner under the screen and the full-screen ad shown between games.
        AdManager.instance.loadBanner(findViewById(R.id.adAnchor), AD_UNIT_ID, null, null);
        AdManager.instance.loadFullScreen(this, AD_UNIT_ID, null);
        // The developer button shows only when the "DEV" preference is true, and is removed from
        // the layout otherwise.
        show(R.id.btnDeveloper, isDeveloper());
        // Games against the computer count in the stats per level.
        OnlineState.levelsMode = true;

        CheckersScreen screen = new CheckersScreen();
        // helper is this same screen, so the helper fields read in onResume, onPause and
        // onActivityResult are the ones set here.
        helper = screen;
        screen.activity = this;
        screen.mainActivity = this;
        screen.currentActivity = this;
        screen.stats = game;
        screen.renderer = new SoundPlayer(this, game);
        // The board reports to the screen through listener, and the screen keeps the board under
        // both boardView and boardView2.
        IChBoardView board = new IChBoardView(this);
        board.listener = screen;
        mainLayout.addView(board);
        screen.boardView = board;
        screen.boardView2 = board;
        screen.clockView = (CheckersGadgetView) findViewById(R.id.gadget);
        // onActivityResult repeats this call after the options change the board's skin, so the
        // strip keeps matching the board.
        screen.clockView.applyStyle(board.getSkin(), 20);
        screen.timerView = (TextView) findViewById(R.id.timerView);
        screen.infoView = (TextView) findViewById(R.id.infoView);
        screen.moveLabel = (TextView) findViewById(R.id.moveLabel);

        // Controller and screen point at each other, and both links are set before the first game
        // is started.
        controller = new GameServicesHelper(this, game);
        controller.gameController = screen;
        screen.gameController = controller;
        // Read again in onActivityResult, so a changed capture option reaches the move generator.
        DraughtsMoveGenerator.preferCapturesDefault = game.isMaxCapturing();
        // The first game is started with false, while the menu's new-game item passes true.
        screen.startNewGame(false);
        // Auto sign-in when it was left on, and the sign-in log.
        controller.checkSignIn();
    }

    /** The online buttons show only in an online game. */
    public void updateButtonVisibility() {
        // For example, online with no game started shows chat and rematch but hides draw and
        // surrender; offline hides all four.
        boolean online = AppSettings.initialized;
        boolean playing = online && helper != null && helper.isGameStarted();
        show(R.id.btnChat, online);
        show(R.id.btnProposeDraw, playing);
        show(R.id.btnSurrender, playing);
        show(R.id.btnRematch, online && !playing);
    }

    private void show(int id, boolean visible) {
        // Ids absent from the current layout are skipped. GONE also frees the space the view took.
        View view = findViewById(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Back from another screen, the game it left with saveComposedGame (a composed, edited or opening position) is played. */
    @Override
    protected void onResume() {
        super.onResume();
        // With no helper, the cached game stays in place and is left for a later resume.
        SavedBoardGame composed = AppSettings.dialogCache.composedGame;
        if (composed == null || helper == null) return;
        // Cleared before loading, so a later resume does not play the same position again.
        AppSettings.dialogCache.composedGame = null;
        helper.loadGame(composed);
    }

    /** Leaving the app writes the running game, which the next start resumes. */
    @Override
    protected void onPause() {
        super.onPause();
        // The running game is written on every pause, not only when the app closes.
        if (helper != null) helper.saveRunningGame();
    }

    /**
     * Pairs the options screen launched from the menu with its result here; any other request code
     * is ignored.
     */
    static final int OPTIONS_REQUEST = 10005;

    /** Back from the board options, the board, the strip and the game take the new values. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the values are reapplied even when the options screen is
        // cancelled.
        if (requestCode != OPTIONS_REQUEST || helper == null) return;
        PuzzleGame game = AppSettings.dialogCache;
        DraughtsMoveGenerator.preferCapturesDefault = game.isMaxCapturing();
        // Sounds default to on when the preference was never written.
        helper.renderer.enabled = game.preferences.getBoolean("PlaySounds", true);
        // Parental control is on exactly when a non-empty password is stored.
        game.parentalControl = !LevelList.isNullOrEmpty(game.preferences.getString("ParentalControlPsw", ""));
        // The cells are rebuilt first, so the clock strip below takes the skin the board now has.
        helper.boardView2.rebuildCells();
        helper.clockView.applyStyle(helper.boardView2.getSkin(), 20);
        helper.highlightSquares(null);
    }

    public boolean isDeveloper() {
        // False when the preference was never written.
        return AppSettings.dialogCache.preferences.getBoolean("DEV", false);
    }

    /** The main menu: one item for each job that has no button of its own. */
    @Override
    public void onMenuRequested() {
        // The second and third arguments of addItem are false for every item except one.
        ActionMenu menu = new ActionMenu(this);
        menu.addItem(R.string.term_menu_new_game, false, false);
        menu.addItem(R.string.term_menu_debuts, false, false);
        menu.addItem(R.string.term_menu_compose, false, false);
        menu.addItem(R.string.term_menu_undo, false, false);
        menu.addItem(R.string.term_menu_board_options, false, false);
        menu.addItem(R.string.term_menu_save_game, false, false);
        menu.addItem(R.string.term_menu_load_game, false, false);
        menu.addItem(R.string.term_menu_ad_free, false, false);
        menu.addItem(R.string.term_menu_puzzles, false, false);
        // A private room is searched with the signed-in player's record.
        menu.addItem(R.string.term_button_private_room, false, !isSignedIn());
        menu.addItem(R.string.term_menu_leaderboards, false, false);
        menu.addItem(R.string.term_menu_recommend_friend, false, false);
        // Items are matched by their string id, not by index, so reordering the addItem calls does
        // not change what each one does.
        menu.show(new ActionMenuListener() {
            @Override
            public void onItemSelected(int index, int itemId) {
                if (itemId == R.string.term_menu_new_game) helper.startNewGame(true);
                else if (itemId == R.string.term_menu_debuts) BoardPickerDialog.show(IChAppActivity.this, AppSettings.dialogCache);
                else if (itemId == R.string.term_menu_compose) startActivity(new Intent(IChAppActivity.this, ComposeBoardActivityV2.class));
                else if (itemId == R.string.term_menu_undo) helper.undo();
                else if (itemId == R.string.term_menu_board_options) startActivityForResult(new Intent(IChAppActivity.this, IChOptionsActivity.class), OPTIONS_REQUEST);
                else if (itemId == R.string.term_menu_save_game) SaveGameCallback.show(helper, AppSettings.dialogCache);
                else if (itemId == R.string.term_menu_load_game) LoadGameDialog.showLoadDialog(IChAppActivity.this, IChAppActivity.this, AppSettings.dialogCache, new GameCallback(new MenuItemClickHandler(IChAppActivity.this), IChAppActivity.this));
                else if (itemId == R.string.term_menu_ad_free) new BuyVipProposalTask(IChAppActivity.this, new AdFreeClickListener(IChAppActivity.this)).run();
                else if (itemId == R.string.term_menu_puzzles) PuzzleMenuHandler.showMenu(IChAppActivity.this, AppSettings.dialogCache);
                else if (itemId == R.string.term_button_private_room) new PrivateRoomClickListener(new PrivateRoomDialog(IChAppActivity.this), controller).onClick(null);
                else if (itemId == R.string.term_menu_leaderboards) controller.showLeaderboards();
                else if (itemId == R.string.term_menu_recommend_friend) new InviteShareRunnable(IChAppActivity.this, IChAppActivity.this).run();
            }
        });
    }

    /**
     * The buy button of the VIP proposal: starts the Play purchase of the ad-free version. Only a
     * bought purchase of that product unlocks the app.
     */
    public static final class AdFreeClickListener implements View.OnClickListener, PurchasesUpdatedListener, BillingClientStateListener {
        /**
         * The same id starts the purchase and picks the matching purchases in onPurchasesUpdated.
         */
        public static final String PRODUCT_ID = "ad_free";

        public final IChAppActivity activity;
        public BillingClient client;

        public AdFreeClickListener(IChAppActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Each click builds and connects a new client. This listener receives both the
            // connection result and the purchase updates.
            client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
            client.startConnection(this);
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            // The purchase screen opens only after a successful setup; any other response leaves
            // the click without effect.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductId(PRODUCT_ID).build());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // A failed or cancelled result, or a null list, changes nothing.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
            for (Purchase purchase : purchases) {
                // A purchase still pending does not unlock. Several matching purchases only write
                // the same flag again.
                if (purchase.getProducts().contains(PRODUCT_ID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // commit writes the flag at once, before the loop goes on.
                    AppSettings.dialogCache.preferences.edit().putBoolean("AppUnlocked", true).commit();
                }
            }
        }
    }
}
