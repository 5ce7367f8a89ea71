package elmelio.ui.games;

import android.view.View;
import android.widget.ImageButton;

import app.ads2.ResultCallback;

/**
 * A dismiss listener for bluetooth button.
 */
public final class BluetoothListener implements View.OnClickListener
{
    public final NewGameDialog dialog;
    public final ResultCallback callback;
    public final ImageButton button;

    public BluetoothListener(NewGameDialog dialog, ResultCallback callback, ImageButton button)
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
        // The dialog is dismissed before the callback runs. With no callback, the click only
        // closes the dialog.
        dialog.dismiss();

        if (callback != null)
            callback.onResult(button);
    }
}
