package elmelio.ui.games;

import android.view.View;
import android.widget.Button;

import app.ads2.ResultCallback;

/**
 * A dismiss listener for online button.
 */
public final class OnlineListener implements View.OnClickListener
{
    public final NewGameDialog dialog;
    public final ResultCallback callback;
    public final Button button;

    public OnlineListener(NewGameDialog dialog, ResultCallback callback, Button button)
    {
        this.dialog = dialog;
        this.callback = callback;
        this.button = button;
    }

    /**
     * Dismisses the dialog and notifies the callback.
     *
     * @param view The view.
     */
    @Override
    public final void onClick(View view)
    {
        // The dialog is dismissed before the callback runs, and a null callback only dismisses.
        // The callback receives the stored button.
        dialog.dismiss();

        if (callback != null)
            callback.onResult(button);
    }
}
