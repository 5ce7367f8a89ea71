package app.ads;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzapq;
import com.google.android.gms.internal.ads.zzapv;
import com.google.android.gms.internal.ads.zzcab;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Date;

import elmelio.icheckers.R;

import ads.AdManager;
import app.ads2.AppSettings;
import app.ads2.ResultCallback;
import app.dialogs.GameTimer;
import app.game.GameServicesHelper;
import app.ui.BaseDialog;
import app.ui.SoundPlayer;

/**
 * kind and target type must match the method called. a and b expect a TaskCompletionSource and zza
 * a zzcab. onResult expects an AdManager for kind 4 and a GameServicesHelper otherwise.
 */
public final class CallbackAdapter implements zzapq, c8.c_2, g3.b_2, ResultCallback {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null bundle becomes an empty one, so get never returns null for this constructor.
     */
    public CallbackAdapter(Bundle bundle) {
        this.kind = 1;
        this.target = bundle == null ? new Bundle() : bundle;
    }

    @Override
    public void a(String value) {
        ((TaskCompletionSource) target).setResult(value);
    }

    @Override
    public void b(String message) {
        ((TaskCompletionSource) target).setException(new Exception(message));
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 4: {
                ((AdManager) target).refresh(null);
                return;
            }
            default: {
                GameServicesHelper gameServicesHelper = (GameServicesHelper) target;
                if (gameServicesHelper.gameTimer == null) {
                    return;
                }
                b4.h_2 clock = b4.h_2.e();
                Date date = (Date) clock.b;
                // Midnight of the same day: a clock at 14:30:15 gives 00:00:00. The check below
                // runs the timer test unless the clock reads exactly midnight.
                long time = new Date(date.getYear(), date.getMonth(), date.getDate()).getTime();
                if (new Date(time).getTime() != ((Date) b4.h_2.e().b).getTime()) {
                    GameTimer gameTimer = gameServicesHelper.gameTimer;
                    int seconds = gameTimer.timeLimit / 1000;
                    long elapsed = gameTimer.clock.now().millis / 1000;
                    // Returns while the limit in seconds, minus the seconds within the current
                    // minute, is above 10. For a 30000 ms limit and 125 s elapsed, 30 - 5 = 25, so
                    // it returns.
                    if (seconds - ((int) (elapsed % 60)) > 10) {
                        return;
                    }
                }
                if (!gameServicesHelper.session.isOnlineGame()) {
                    return;
                }
                // Continues only when settings are initialized and there is no active network.
                if (!AppSettings.initialized || gameServicesHelper.settings.connectivityManager.getActiveNetworkInfo() != null) {
                    return;
                }
                SoundPlayer sound = gameServicesHelper.session.sound;
                sound.play(sound.load(R.raw.sound_lost));
                // Clears the game and cancels the timer before stopGame and the view update. The
                // game-over dialog comes last.
                gameServicesHelper.game = null;
                gameServicesHelper.timerTask.cancel();
                gameServicesHelper.stopGame();
                gameServicesHelper.updateViews();
                BaseDialog.show(gameServicesHelper.activity, R.string.term_message_header_game_over, R.string.term_message_connection_failed, R.string.term_button_ok);
                return;
            }
        }
    }


    @Override
    public Object get() {
        return target;
    }

    @Override
    public void zza(zzapv submission) {
        ((zzcab) target).zzd(submission);
    }

}
