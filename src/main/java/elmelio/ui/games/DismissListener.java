package elmelio.ui.games;

import android.view.View;

/**
 * A dismiss listener for the new game dialog.
 */
public final class DismissListener implements View.OnClickListener
{
    public final NewGameDialog dialog;

    public DismissListener(NewGameDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog.
     *
     * @param view The view.
     */
    @Override
    public final void onClick(View view)
    {
        // Only closes the dialog; no side, mode or game choice is applied.
        dialog.dismiss();
    }
}
