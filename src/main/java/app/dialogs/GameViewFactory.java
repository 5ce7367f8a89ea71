package app.dialogs;

import app.ads.CallbackAdapter;

import android.content.Context;

import app.ads2.AppSettings;

import ads.CallbackHolder;

import elmelio.ui.games.GameBoardView;
import elmelio.ui.games.GameViewBase;

import app.game.CheckersSettings;
import app.game.GameServicesHelper;

public final class GameViewFactory extends GameViewBase {
    protected GameViewFactory() {
        super(null,0,0);
    }

    /**
     * An observer is attached only for an enabled view with a screen in online mode. Disabled
     * views get no abort callback.
     */
    public static GameBoardView createGameView(Context context, GameServicesHelper screen, CheckersSettings gameState, int viewMode, boolean enabled, CallbackAdapter onGameAborted) {
        GameBoardView view;
        if(enabled && screen != null) {
            if(AppSettings.initialized) {
                CallbackHolder observer = new CallbackHolder(gameState, screen);
                view = new GameBoardView(context, gameState, viewMode, onGameAborted, observer);
            } else {
                view = new GameBoardView(context, gameState, viewMode, onGameAborted, null);
            }
        } else {
               view = new GameBoardView(context, gameState, viewMode, null, null);
        }

        return view;
    }
}
