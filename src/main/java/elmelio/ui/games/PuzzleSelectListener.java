/*
 * Click listener for one puzzle button in PuzzleListDialog. It records its puzzle as
 * BoardGameActivity.currentPuzzle and then hands the puzzle to the dialog's callback.
 */
package elmelio.ui.games;

import android.view.View;

import app.ads2.ResultCallback;
import app.puzzle.Puzzle;

public final class PuzzleSelectListener implements View.OnClickListener {
    public final BoardGameActivity game;
    public final Puzzle puzzle;
    public final ResultCallback callback;

    public PuzzleSelectListener(BoardGameActivity gameX, Puzzle puzzleX,
            PuzzleListDialog puzzleListDialog, ResultCallback itemClickCallback) {
        this.game = gameX;
        this.puzzle = puzzleX;
        this.callback = itemClickCallback;
    }

    @Override public final void onClick(View view) {
        // Set before the callback runs, so anything the callback starts can read the selection.
        BoardGameActivity.currentPuzzle = this.puzzle;
        this.callback.onResult(this.puzzle);
    }
}
