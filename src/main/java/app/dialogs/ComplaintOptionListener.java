/*
 * Runs the complaint chosen from the profile dialog's complaint menu once the user confirms it.
 * option holds the chosen menu item's string id and selects one of four actions. Avatar and chat
 * complaints record the player locally and then report them through the game. Blocking opens the
 * block dialog. Any other complaint composes a message for the user to send.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.ads2.AppSettings;
import app.ads2.Base64Serializer;
import app.levels.LevelList;
import app.match.GameChatFragment;
import core.TextUtils2;
import app.profile.ProfileViewer;
import clock.AdClock;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;

public final class ComplaintOptionListener implements View.OnClickListener
{
    public final int option;
    public final BoardGameActivity context;
    public final AbstractOnlineGame current;
    public final Context compatContext;

    public ComplaintOptionListener(
            int option,
            BoardGameActivity context,
            AbstractOnlineGame current,
            Context compatContext)
    {
        this.option = option;
        this.context = context;
        this.current = current;
        this.compatContext = compatContext;
    }

    @Override
    public void onClick(View v)
    {
        BoardGameActivity context = this.context;
        AbstractOnlineGame current = this.current;
        int res = this.option;

        // The avatar complaint needs a non-blank name and does nothing if that name is already on
        // the stored avatar blacklist, so repeated complaints report only once.
        if (res == R.string.term_button_avatar)
        {
            final String name = ((GameChatFragment) current).reportedPlayer.displayName;
            if (!LevelList.isNullOrBlank(name))
            {
                if (!context.preferences.getStringSet("AvatarBlackListKey", new HashSet<String>()).contains(name))
                {
                    // copy the stored set, the instance returned by the preferences must not be modified
                    final Set<String> values = new HashSet<String>(
                            context.preferences.getStringSet("AvatarBlackListKey", new HashSet<String>()));
                    values.add(name);
                    // commit writes synchronously. ProfileDialog reads this same key to hide the
                    // player's custom avatar and to disable the avatar complaint item.
                    context.preferences.edit().putStringSet("AvatarBlackListKey", values).commit();

                    current.reportPlayer(1);
                    current.sendComplaint("Avatar");
                }
            }
        } else if (res == R.string.term_button_chat)
        {
            final String name = ((GameChatFragment) current).reportedPlayer.displayName;
            boolean chatEnabled = false;

            // The chat complaint is reported only when addToChatBlackList returns true.
            chatEnabled = Base64Serializer.addToChatBlackList(context, name);
            if (chatEnabled)
            {
                current.reportPlayer(2);
                current.sendComplaint("Chat");
            }
        } else if (res == R.string.term_menu_block_player)
        {
            ProfileViewer.showBlockDialog(this.compatContext, current.settings, current);
        } else if (res == R.string.term_button_other)
        {
            Context compatContext = this.compatContext;
            // The message body is the try-app text and the store link, followed by the current
            // time, this player's name, the opponent's display name and a prompt to describe the
            // problem. It is offered through a send chooser.
            String text = AppSettings.dialogCache.resources.getString(R.string.term_text_try_app) + "\n\n" + "https://play.google.com/store/apps/details?id="
                    + compatContext.getPackageName() + "\n\n";

            text = TextUtils2.concat(text, "\nDate: ").append(AdClock.now()).toString();
            text = TextUtils2.concat(text, "\nMe: ").append(AppSettings.dialogCache.getPlayer().name).toString();
            text = TextUtils2.concat(text, "\nOpponent: ").append(((GameChatFragment) current).reportedPlayer.displayName).toString();
            text = androidx.activity.result.c_2.c(text, "\nDescribe the problem: " + "\n");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Complaint");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@apps.example" });
            intent.putExtra(Intent.EXTRA_TEXT, text);
            compatContext.startActivity(Intent.createChooser(intent, "Puzzle issue"));
        }
    }

}
