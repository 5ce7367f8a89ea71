package elmelio.ui.games;

import android.view.View;

import app.dialogs.BaseGameActivity;
import app.game.PuzzleGame;
import app.levels.PlayerStats;

/**
 * Clears the results of every level and the puzzle points, saves the empty stats and closes the
 * stats dialog.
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
        OnlineState.stats = PlayerStats.load(this.game.maxDifficulty - this.game.minDifficulty + 1, "");
        this.game.saveStats();
        this.dialog.dismiss();
    }
}
