package app.dialogs;

import android.content.Context;

import app.ui.BaseDialog;

/** The private-room prompt; current is the one on screen, if any. */
public final class PrivateRoomDialog extends BaseDialog {
    public static PrivateRoomDialog current;

    public PrivateRoomDialog(Context context) {
        super(context);
    }
}
