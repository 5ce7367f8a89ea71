/*
 * Saves the game-clock choice from the clock dialog. It reads both values from the labels' content
 * descriptions, where the step listeners keep them as digits, and stores them in GameClockDialog's
 * statics and in preferences. It then cancels the dialog and reports it to the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.ads2.ResultCallback;

import elmelio.ui.games.OnlineState;

public final class GameClockConfirmListener implements View.OnClickListener {

    public final TextView minutesView;
    public final TextView secondsView;
    public final OnlineState settings;
    public final GameClockDialog dialog;
    public final ResultCallback callback;

    public GameClockConfirmListener(TextView minutesView, TextView secondsView, OnlineState settings, GameClockDialog dialog, ResultCallback callback) {
        this.minutesView = minutesView;
        this.secondsView = secondsView;
        this.settings = settings;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {

        CharSequence minutesDesc = minutesView.getContentDescription();
        String minutesString = minutesDesc.toString();

        // Text that does not parse as an integer counts as 0.
        int value = 0;
        try { value = Integer.parseInt(minutesString); } catch (Exception ignore) {}
        GameClockDialog.defaultGameClock = value;

        CharSequence secondsDesc = secondsView.getContentDescription();
        String secondsString = secondsDesc.toString();

        value = 0;
        try { value = Integer.parseInt(secondsString); } catch (Exception ignore) {}
        GameClockDialog.defaultMoveClock = value;

        int gameClock = GameClockDialog.defaultGameClock;
        int moveClock = GameClockDialog.defaultMoveClock;
        // Both values are packed into one int; for example, 12 and 5 give 12005. The step
        // listeners keep the move value below 1000, so it can be split back out.
        int clockConfig = 1000 * gameClock + moveClock;

        SharedPreferences preferences = settings.preferences;
        // commit writes synchronously, so the value is stored before the callback runs.
        preferences.edit().putInt("KEY_GAME_CLOCK_LAST_VALUE", clockConfig).commit();

        Dialog myDialog = this.dialog;
        myDialog.cancel();

        this.callback.onResult(myDialog);
    }
}
