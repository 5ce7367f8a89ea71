/*
 * Asks for confirmation before the saved games and categories are reset. Only a confirm runs
 * ConfirmResetStatsListener, which gets the same callback, activity, manager and dialog so it can
 * reopen the list afterwards.
 */
package app.dialog;

import android.view.View;

import app.callback.GameCallback;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;

public final class ResetStatsClickListener implements View.OnClickListener {
    public ResetStatsClickListener(final GameCallback callback, final IChAppActivity activity, final BoardGameActivity boardGames, final LoadGameDialog dialog) {
        this.dialog = dialog;
        this.boardGames = boardGames;
        this.activity = activity;
        this.callback = callback;
    }

    public final LoadGameDialog dialog;
    public final BoardGameActivity boardGames;
    public final IChAppActivity activity;
    public final GameCallback callback;

    @Override
    public void onClick(View v) {
        // The confirm dialog is shown on the load dialog's context.
        ConfirmDialog.showConfirmDialog(this.dialog.getContext(), R.string.term_button_stats_reset, new ConfirmResetStatsListener(this.callback, this.activity, this.boardGames, this.dialog));
    }
}
