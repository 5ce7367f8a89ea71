/*
 * Shows the block list from the settings as one message, and asks for confirmation before adding
 * the reported player of the current online game to that list. The Yes handler updates the stored
 * list before it calls back into the game.
 */
package app.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.dialog.DoubleButtonDialog;
import app.dialogs.AbstractOnlineGame;
import app.game.PuzzleGame;
import app.match.GameChatFragment;
import app.ui.BaseDialog;
import elmelio.icheckers.R;

/** The blocked-players list, and the confirmation that blocks the reported player. */
public final class ProfileViewer {
    public static void show(Context context, PuzzleGame settings, AbstractOnlineGame controller) {
        Set<String> names = settings.getBlockedPlayers();
        // Names are joined one per line, and an empty list shows a single "-".
        BaseDialog.showMessage(context, context.getString(R.string.term_setting_blocked_players),
                names.isEmpty() ? "-" : TextUtils.join("\n", names), context.getString(R.string.term_button_ok));
    }

    // On yes the reported player joins the block list; a running online match with them ends and a
    // new search starts.
    public static void showBlockDialog(Context context, final PuzzleGame settings, final AbstractOnlineGame current) {
        DoubleButtonDialog.show(context, R.string.term_menu_block_player, R.string.term_message_are_you_sure,
                R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The names are copied into a new set, so the set returned by
                        // getBlockedPlayers is never changed in place; adding a name already
                        // present leaves the list as it was.
                        Set<String> names = new HashSet<String>(settings.getBlockedPlayers());
                        // current must be a GameChatFragment, or this cast throws.
                        names.add(((GameChatFragment) current).reportedPlayer.displayName);
                        // commit writes synchronously, so the list is stored before
                        // handleBlacklisted runs.
                        settings.preferences.edit().putStringSet("VisibleBlockedPlayersListKey", names).commit();
                        current.handleBlacklisted();
                    }
                }, null);
    }
}
