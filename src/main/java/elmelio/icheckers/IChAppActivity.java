package elmelio.icheckers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.AdManager;

import app.ads2.AppSettings;
import app.dialogs.GameActivity;
import app.game.CheckersScreen;
import app.game.GameServicesHelper;
import app.game.PuzzleGame;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;
import app.ui.SoundPlayer;

import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.OnlineState;

/**
 * The main activity: creates the shared state, the game screen with its board, clock strip and
 * texts, and the online controller, then starts or resumes a game.
 */
public class IChAppActivity extends GameActivity {
    public ViewGroup mainLayout;

    @Override
    public void onCreate(Bundle bundle) {
        PuzzleGame game = PuzzleGame.create(this);
        super.onCreate(bundle);
        setContentView(R.layout.main);
        mainLayout = (ViewGroup) findViewById(R.id.mainBoard);
        new AdManager().initialize(this);
        // Games against the computer count in the stats per level.
        OnlineState.levelsMode = true;

        CheckersScreen screen = new CheckersScreen();
        helper = screen;
        screen.activity = this;
        screen.mainActivity = this;
        screen.currentActivity = this;
        screen.stats = game;
        screen.renderer = new SoundPlayer(this, game);
        IChBoardView board = new IChBoardView(this);
        board.listener = screen;
        mainLayout.addView(board);
        screen.boardView = board;
        screen.boardView2 = board;
        screen.clockView = (CheckersGadgetView) findViewById(R.id.gadget);
        screen.clockView.applyStyle(board.getSkin(), 20);
        screen.timerView = (TextView) findViewById(R.id.timerView);
        screen.infoView = (TextView) findViewById(R.id.infoView);
        screen.moveLabel = (TextView) findViewById(R.id.moveLabel);

        controller = new GameServicesHelper(this, game);
        controller.gameController = screen;
        screen.gameController = controller;
        screen.startNewGame(false);
    }

    /** The online buttons show only in an online game. */
    public void updateButtonVisibility() {
        boolean online = AppSettings.initialized;
        boolean playing = online && helper != null && helper.isGameStarted();
        show(R.id.btnChat, online);
        show(R.id.btnProposeDraw, playing);
        show(R.id.btnSurrender, playing);
        show(R.id.btnRematch, online && !playing);
    }

    private void show(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refreshLayout() {
    }

    public boolean isDeveloper() {
        return AppSettings.dialogCache.preferences.getBoolean("DEV", false);
    }

    /** The main menu: one item for each job that has no button of its own. */
    @Override
    public void onMenuRequested() {
        ActionMenu menu = new ActionMenu(this);
        menu.addItem(R.string.term_menu_new_game, false, false);
        menu.show(new ActionMenuListener() {
            @Override
            public void onItemSelected(int index, int itemId) {
                if (itemId == R.string.term_menu_new_game) helper.startNewGame(true);
            }
        });
    }

    // The buy button of the VIP proposal: starts the ad-free purchase.
    public interface AdFreeClickListener extends View.OnClickListener {
    }
}
