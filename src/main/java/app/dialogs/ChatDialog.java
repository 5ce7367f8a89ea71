/*
 * A dialog used for the chat window, plus one shared listener for chat bubbles. The listener works
 * in two taps: the first tap tints a bubble translucent red, and the second removes it from the
 * layout.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui.BaseDialog;

public final class ChatDialog extends BaseDialog {
    public static final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Button text = (Button) v;

            // The highlight colour marks the first tap. Bubbles start with a different highlight,
            // so a bubble is hidden only once it has already been tinted.
            if (text.getHighlightColor() == 0x22FF0000) {
                text.setVisibility(View.GONE);
            } else {
                text.setBackgroundColor(0x22FF0000);
                text.setHighlightColor(0x22FF0000);
            }
        }
    };

    public ChatDialog(Context context, int contentViewResId, int backgroundResId) {
        super(context, contentViewResId, backgroundResId);
    }
}
