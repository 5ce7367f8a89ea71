/*
 * Builds the ResultDialogTask for a game and chooses its callbacks: none when disabled or without
 * a screen, only the abort callback before AppSettings.initialized is set, and the abort callback
 * plus a CallbackHolder observer after that.
 */
package app.dialogs;

import app.ads.CallbackAdapter;

import android.content.Context;

import app.ads2.AppSettings;

import ads.CallbackHolder;

import elmelio.ui.games.ResultDialogTask;

import app.game.PuzzleGame;
import app.game.GameServicesHelper;

public final class GameViewFactory {
    public static ResultDialogTask createGameView(Context context, GameServicesHelper screen, PuzzleGame gameState, int viewMode, boolean enabled, CallbackAdapter onGameAborted) {
        ResultDialogTask view;
        // For example enabled=true with a null screen still gets neither callback.
        if(enabled && screen != null) {
            if(AppSettings.initialized) {
                CallbackHolder observer = new CallbackHolder(gameState, screen);
                view = new ResultDialogTask(context, gameState, viewMode, onGameAborted, observer);
            } else {
                view = new ResultDialogTask(context, gameState, viewMode, onGameAborted, null);
            }
        } else {
               view = new ResultDialogTask(context, gameState, viewMode, null, null);
        }

        return view;
    }
}
