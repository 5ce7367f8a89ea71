package app.puzzle;

import android.view.View;

import elmelio.ui.games.BoardGamePuzzleActivity;

/**
 * Returned by Puzzle.getListener; PuzzleController returns itself, while a plain Puzzle returns
 * null.
 */
public interface PuzzleCallbacks {
    void attachView(View view);
    void onShowMenu(BoardGamePuzzleActivity.Options menu);
}
