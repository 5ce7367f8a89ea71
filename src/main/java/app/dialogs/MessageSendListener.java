/*
 * Send button handler for a chat dialog: it reads the message field, passes the text to the
 * callback and then closes the dialog.
 */
package app.dialogs;

import android.view.View;
import android.widget.EditText;

import app.ads2.Listener;
import elmelio.icheckers.R;

public final class MessageSendListener implements View.OnClickListener
{
    public final ChatDialog dialog;
    public final Listener callback;

    public MessageSendListener(ChatDialog dialog, Listener callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view)
    {
        EditText v = (EditText) this.dialog.findViewById(R.id.message);
        String text = v.getText().toString();
        // Empty text is passed on as well, because no check is made here.
        this.callback.onText(text);
        this.dialog.dismiss();
    }
}
