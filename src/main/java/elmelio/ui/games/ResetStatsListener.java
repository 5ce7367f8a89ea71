/*
 * A click only opens a yes/cancel confirm, and cancel passes null as its handler. The reset runs
 * in the yes handler: it replaces the shared OnlineState.stats with fresh stats sized to the level
 * count, saves them, and then dismisses the stats dialog.
 */
package elmelio.ui.games;

import android.view.View;

import app.dialog.DoubleButtonDialog;
import app.dialogs.BaseGameActivity;
import app.game.PuzzleGame;
import app.levels.PlayerStats;

import elmelio.icheckers.R;

/**
 * After a confirm, clears the results of every level and the puzzle points, saves the empty
 * stats and closes the stats dialog.
 */
public final class ResetStatsListener implements View.OnClickListener {
    public final BaseGameActivity activity;
    public final PuzzleGame game;
    public final GameStatsDialog dialog;

    public ResetStatsListener(BaseGameActivity activity, PuzzleGame game, GameStatsDialog dialog) {
        this.activity = activity;
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DoubleButtonDialog.show(this.activity, R.string.term_button_stats_reset, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The level count is the size of the inclusive range: with min 1 and max 10 that
                // gives 10 entries.
                OnlineState.stats = PlayerStats.load(game.maxDifficulty - game.minDifficulty + 1, "");
                game.saveStats();
                dialog.dismiss();
            }
        }, null);
    }
}
