/*
 * Replaces the private room dialog with an action menu of private room choices. A click dismisses
 * the dialog and clears the static PrivateRoomDialog.current. It then builds the menu with a
 * visible help button, the stored PrivateRoomKey as its message, four items handled by
 * PrivateRoomMenuListener, and a cancel button that dismisses the menu.
 */
package app.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.menu.ActionMenu;
import app.room.PrivateRoomMenuListener;
import elmelio.icheckers.R;
import elmelio.ui.games.DismissClickListener;

public final class PrivateRoomClickListener implements View.OnClickListener
{

    public final PrivateRoomDialog dialog;
    public final AbstractOnlineGame host;

    public PrivateRoomClickListener(PrivateRoomDialog dialog, AbstractOnlineGame host)
    {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        PrivateRoomDialog.current = null;
        AbstractOnlineGame current = (AbstractOnlineGame) this.host;
        ActionMenu menu = new ActionMenu(current.activity);
        PrivateRoomHelpListener helpListener = new PrivateRoomHelpListener(current);
        View helpButton = (ImageButton) menu.findViewById(R.id.btnMenuHelp);
        helpButton.setOnClickListener(helpListener);
        helpButton.setVisibility(View.VISIBLE);
        ((TextView) menu.findViewById(R.id.title)).setText(R.string.term_button_private_room);
        // The key defaults to an empty string, so with no saved room the message is empty.
        menu.setMessage(current.settings.preferences.getString("PrivateRoomKey", ""));
        menu.addItem(R.string.term_menu_new_private_room, false, false);
        menu.addItem(R.string.term_button_online_invite_friend, false, false);
        menu.addItem(R.string.term_menu_enter_private_room, false, false);
        menu.addItem(R.string.term_button_online_match_opponent, false, false);
        menu.itemListener = new PrivateRoomMenuListener(current, menu);
        ((Button) menu.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new DismissClickListener(menu));
        menu.show();
    }
}
