/*
 * Click handler that asks the controller's activity to advance to the next puzzle; the clicked
 * view is ignored.
 */
package app.puzzle;

import android.view.View;

public final class NextMoveListener implements View.OnClickListener {

    public final PuzzleController controller;

    public NextMoveListener(PuzzleController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.activity.onClickNext(null);
    }
}
