/*
 * A ResultCallback that, once AppSettings.initialized is true, asks the game dialog passed as
 * source to start if ready; the result data is ignored.
 */
package ads;

import app.ads2.AppSettings;
import app.ads2.ResultCallback;

import elmelio.ui.games.OnlineState;

import app.dialogs.BaseOnlineGame;

public final class CallbackHolder implements ResultCallback {
    public final Object source;
    public final Object target;

    public CallbackHolder(Object source, Object target) {
        this.source = source;
        this.target = target;
    }

    @Override
    final public void onResult(Object data) {
        if (AppSettings.initialized) {
            // source must be a BaseOnlineGame, or this cast throws.
            BaseOnlineGame dialog = (BaseOnlineGame) this.source;
            dialog.startIfReady();
        }
    }

    public CallbackHolder(OnlineState target, BaseOnlineGame source) {
        this.target = target;
        this.source = source;
    }
}
