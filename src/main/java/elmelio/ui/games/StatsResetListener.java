/*
 * Click listener for the reset button in PuzzleListDialog. After confirmation, it resets the
 * puzzle rating preference to 1500, clears every puzzle's solved and failed flags, empties and
 * saves both result lists, and hides the dialog.
 */
package elmelio.ui.games;

import android.view.View;

import java.util.ArrayList;

import app.dialog.ConfirmDialog;
import elmelio.icheckers.R;
import app.puzzle.Puzzle;

public final class StatsResetListener implements View.OnClickListener {
    public final PuzzleListDialog puzzleDialog;
    public final BoardGameActivity game;

    public StatsResetListener(PuzzleListDialog puzzleListDialog, BoardGameActivity gameX) {
        this.puzzleDialog = puzzleListDialog;
        this.game = gameX;
    }

    @Override public final void onClick(View view) {
        ConfirmDialog.showConfirmDialog(
                this.puzzleDialog.getContext(),
                R.string.term_button_stats_reset,
                view1 -> {
                    BoardGameActivity boardGameActivity = this.game;
                    boardGameActivity.preferences.edit().putFloat("PuzleEloKey", 1500.0f).commit();
                    for (Puzzle puzzleItem : boardGameActivity.getPuzzles()) {
                        puzzleItem.solved = false;
                        puzzleItem.failed = false;
                    }
                    // New empty lists replace the old ones before saving, so the stored solved and
                    // failed lists become empty.
                    boardGameActivity.solvedPuzzles = new ArrayList<>();
                    boardGameActivity.failedPuzzles = new ArrayList<>();
                    boardGameActivity.saveSolvedPuzzles();
                    boardGameActivity.saveFailedPuzzles();
                    // The dialog is hidden, not dismissed.
                    this.puzzleDialog.hide();
                });
    }
}
