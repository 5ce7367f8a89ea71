/*
 * Holds the references a game screen shares, such as the board view, controller, engine and both
 * players. It offers two helpers: finding the single legal move that starts on a square, and
 * deciding whether to post a review dialog.
 */
package app.board;

import android.os.Handler;

import app.ads.UiRunnable;
import app.ads2.AppSettings;
import app.dialog.InfoDialog;
import app.game.PuzzleGame;
import app.game.ai.GameController;
import app.game.ai.StandardBoard;

import checkers.Move;
import checkers.PlayerState;

import core.Position;

import elmelio.icheckers.IChAppActivity;

import app.ui.SoundPlayer;

public class GameBase {
    public IChAppActivity activity;
    public IChAppActivity mainActivity;
    public SoundPlayer renderer;
    public boolean started;
    public boolean fullscreen;
    public PuzzleGame stats;
    public BoardView boardView;
    public GameController gameState;
    public StandardBoard engine;
    public PlayerState playerLeft;
    public PlayerState playerRight;
    public IChAppActivity currentActivity;

    // Returns the only move starting at the position, or null if there is none or more than one.
    public final Move findPieceAt(Position position) {
        Move result = null;
        for (Move candidate : gameState.legalMoves) {
            // Example: with moves (2,3)->(3,4) and (2,3)->(1,4), the first match sets result and
            // the second returns null, so an ambiguous square yields no move.
            if (result != null && candidate.from.sameAs(position)) {
                return null;
            }
            if (candidate.from.sameAs(position)) {
                result = candidate;
            }
        }
        return result;
    }

    /**
     * Only when the value from incrementLaunchCount exceeds 3, a network is active and the
     * showAdvancedReviewDialog3 flag is still set does it clear that flag, post the dialog task
     * 100 ms later and return true; once the flag is cleared, later calls return false.
     */
    public final boolean maybeShowReviewDialog() {
        IChAppActivity currentActivity = this.currentActivity;
        AppSettings settings = this.stats;
        int defaultValue = InfoDialog.DEFAULT_VALUE;
        if (settings.incrementLaunchCount() > 3) {
            if (settings.connectivityManager.getActiveNetworkInfo() == null) {
                return false;
            }
            if (settings.shouldShowDialog("showAdvancedReviewDialog3")) {
                settings.setShowDialog("showAdvancedReviewDialog3", false);
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one.
                new Handler().postDelayed(new UiRunnable(currentActivity, settings, 5), 100L);
                return true;
            }
        }
        return false;
    }
}
