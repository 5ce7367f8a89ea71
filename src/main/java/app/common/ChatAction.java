package app.common;

import android.content.Context;

import app.ads2.Listener;
import app.game.GameServicesHelper;
import app.levels.OnlineMessage;
import app.levels.LevelList;

/** Sends a typed chat line to the opponent (message type 2) and keeps it in the chat history. */
public final class ChatAction implements Listener {
    public final GameServicesHelper helper;
    public final Context context;
    public final int type;

    public ChatAction(GameServicesHelper helper, Context context, int type) {
        this.helper = helper;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onText(String text) {
        if (LevelList.isNullOrBlank(text)) {
            return;
        }
        this.helper.sendMessage(new OnlineMessage(2, text));
        this.helper.gameLog.addEntry(this.helper.getPlayerInfo().displayName, text);
    }
}
