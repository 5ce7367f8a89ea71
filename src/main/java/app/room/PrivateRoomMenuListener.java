/*
 * Acts on the string resource id, not the position, so the order of the menu's entries does not
 * matter. An id matching no branch does nothing. Every branch that joins a room goes through
 * enter, which stores the key, marks the game as being in a private room and starts the challenge.
 * The invite branch only sends the stored key to a share chooser.
 */
package app.room;

import android.content.Intent;

import java.util.Random;

import app.ads2.Listener;
import app.dialog.TextInputDialog;
import app.dialogs.AbstractOnlineGame;
import app.match.GameChatFragment;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;
import elmelio.icheckers.R;

/**
 * The private-room menu: a new room gets a fresh "123-456" key, an invite shares the stored key,
 * entering asks for a key, and matching searches in the stored room. The key is kept as
 * "PrivateRoomKey" and searched without its dash.
 */
public final class PrivateRoomMenuListener implements ActionMenuListener {
    public final AbstractOnlineGame current;
    public final ActionMenu menu;

    public PrivateRoomMenuListener(AbstractOnlineGame current, ActionMenu menu) {
        this.current = current;
        this.menu = menu;
    }

    @Override
    public void onItemSelected(int position, int resId) {
        // The stored key is read before branching. With no room stored yet it is the empty string,
        // and the invite and match branches use it as is.
        String key = current.settings.preferences.getString("PrivateRoomKey", "");
        if (resId == R.string.term_menu_new_private_room) {
            Random random = new Random();
            // %03d pads each half to three digits: draws of 7 and 42 give "007-042", which is
            // searched as "007042".
            enter(String.format("%03d-%03d", random.nextInt(1000), random.nextInt(1000)));
        } else if (resId == R.string.term_button_online_invite_friend) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the room label, ": " and the key, dash included.
            intent.putExtra(Intent.EXTRA_TEXT, current.activity.getString(R.string.term_button_private_room) + ": " + key);
            current.activity.startActivity(Intent.createChooser(intent, current.activity.getString(R.string.term_button_online_invite_friend)));
        } else if (resId == R.string.term_menu_enter_private_room) {
            TextInputDialog dialog = new TextInputDialog(current.activity);
            dialog.setButton(R.id.dialogButtonA, R.string.term_button_ok, new Listener() {
                @Override
                public void onText(String text) {
                    // The typed key is only trimmed; enter still removes its dashes before
                    // searching.
                    enter(text.trim());
                }
            });
            dialog.show();
        } else if (resId == R.string.term_button_online_match_opponent) {
            // Rejoins the room stored by the last new room or typed key.
            enter(key);
        }
    }

    private void enter(String key) {
        // The key is saved before the challenge starts, so a later invite or match uses it.
        current.settings.preferences.edit().putString("PrivateRoomKey", key).commit();
        ((GameChatFragment) current).inPrivateRoom = true;
        ((GameChatFragment) current).startChallenge(key.replaceAll("-", ""), false);
    }
}
