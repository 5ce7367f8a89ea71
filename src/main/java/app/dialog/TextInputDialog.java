/*
 * A BaseDialog on the text-input layout whose setButton labels a button and wires it. With a
 * Listener, the click passes the typed text to onText and dismisses; with null, it only dismisses
 * without reading the text.
 */
package app.dialog;

import android.content.Context;
import android.widget.Button;

import app.ads2.Listener;

import elmelio.icheckers.R;

import app.ui.BaseDialog;

public class TextInputDialog extends BaseDialog {

    public TextInputDialog(Context context) {
        super(context, R.layout.text_input_dialog, R.drawable.message_box);
    }

    public final void setButton(int dialogButtonId, int redId, final Listener onClickListener) {

        Button button = this.findViewById(dialogButtonId);
        button.setText(redId);

        if (onClickListener == null) {
            button.setOnClickListener(new DismissInputDialogListener(this));
        } else {
            button.setOnClickListener(new InputConfirmListener(this, onClickListener));
        }
    }
}
