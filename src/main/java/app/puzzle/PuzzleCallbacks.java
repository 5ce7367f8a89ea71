/*
 * Hooks for binding a board view and requesting the next puzzle through a ResultCallback.
 */
package app.puzzle;

import android.view.View;

import app.ads2.ResultCallback;

public interface PuzzleCallbacks {
    void attachView(View view);
    void requestNext(ResultCallback callback);
}
