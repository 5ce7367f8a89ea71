package ads;

import app.levels.t0_2;
import app.levels.t_2;
import app.levels.v_2;

import androidx.work.impl.WorkDatabase_Impl;

import app.ads2.AppSettings;
import app.ads2.ResultCallback;

import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

import dialogs.BaseDialog;

import elmelio.icheckers.R;
import elmelio.ui.games.OnlineState;
import elmelio.ui.games.SavedBoardGame;

import online.OnlineDialog;

import app.game.CheckersScreen;

/**
 * source and target hold different types per constructor and each method casts them, so a method
 * called on a holder built for another purpose throws ClassCastException.
 */
public final class CallbackHolder implements elmelio.ui.games.ColorListener, ResultCallback, a3.e_2 {
    public final Object source;
    public final Object target;

    public CallbackHolder(Object source, Object target) {
        this.source = source;
        this.target = target;
    }

    @Override
    final public void onColorChosen(board.Color2 color) {
        CheckersScreen screen = (CheckersScreen) this.source;
        SavedBoardGame savedGame = (SavedBoardGame) this.target;

        savedGame.MyColorIsWhite = color == board.Color2.WHITE;
        // Single-player is assumed when no preference is stored.
        savedGame.IsSinglePlayer = screen.stats.preferences.getBoolean("IsSinglePlayer", true);

        // A failed load shows an error dialog instead of propagating.
        try {
            screen.loadGame(savedGame);
        } catch (Exception ex) {
            BaseDialog.showMessage(screen.mainActivity,
                R.string.term_error_header,
                R.string.term_error_message_imposible_load_game,
                R.string.term_button_cancel);
        }
    }

    @Override
    public void b(com.android.billingclient.api.a_2 billingResult) {
        CheckersPlayerFragment fragment = (CheckersPlayerFragment) this.source;
        // Response code 0 is success; any other result drops the client.
        if (billingResult.a == 0) {
            a3.d_2 billingClient;
            billingClient = (a3.d_2) this.target;
            fragment.billingClient = billingClient;
            // Proceeds only when y is set or q() returns true.
            if (billingClient.y ? true : billingClient.q()) {
                final a3.d_2 impl = fragment.billingClient;
                final t0_2 callback = new t0_2(fragment);

                // Waits up to 30000 ms. When g returns null, the failure is recorded and the
                // callback still gets a result, so it is never left waiting.
                if (null == a3.d_2.g(new v_2(impl, callback), 30000L, new t_2(impl, callback, 0), impl.t(), impl.f())) {
                    impl.B(9, impl.w(), zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                    callback.d(zzbt.zzk());
                }
            }
        } else {
            fragment.billingClient = null;
        }
    }

    @Override
    final public void onResult(Object data) {
        // Ignored until AppSettings is initialized.
        if (AppSettings.initialized) {
            OnlineDialog dialog = (OnlineDialog) this.source;
            dialog.proceed();
        }
    }

    @Override
    public void d() {
        CheckersPlayerFragment fragment = (CheckersPlayerFragment) this.source;
        fragment.billingClient = null;
    }

    public CallbackHolder(WorkDatabase_Impl database) {
        this.target = database;
        this.source = new v2.j_2(database);
    }

    public CallbackHolder(e8.g_2 context) {
        this.target = context.b;
        this.source = context.c("EventRaiser");
    }

    public CallbackHolder(OnlineState target, OnlineDialog source) {
        this.target = target;
        this.source = source;
    }
}
