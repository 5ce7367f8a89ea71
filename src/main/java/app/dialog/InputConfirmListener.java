/*
 * OK handler for a TextInputDialog. It passes the message field's text, an empty string when
 * nothing was typed, to the Listener's onText and then dismisses the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.ads2.Listener;

import elmelio.icheckers.R;

public final class InputConfirmListener implements View.OnClickListener {

    public final TextInputDialog dialog;
    public final Listener callback;

    public InputConfirmListener(TextInputDialog dialog, Listener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {

        TextInputDialog dialog = this.dialog;

        String message = ((EditText)dialog.findViewById(R.id.message)).getText().toString();
        this.callback.onText(message);

        dialog.dismiss();
    }
}
