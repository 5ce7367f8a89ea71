/*
 * Keeps a bounded chat log and merges consecutive text from the same sender into one message.
 */
package app.levels;

import java.util.ArrayList;

import app.dialogs.ChatMessage;

/**
 * The online chat log: a list of ChatMessage.
 */
public class ResultHandler {
    public Object messages;

    public ResultHandler(Object obj) {
        this.messages = obj;
    }

    public void addEntry(String str, String str2) {
        ArrayList arrayList = (ArrayList) this.messages;
        // Blank text is dropped, and otherwise its first letter is capitalised.
        if (LevelList.isNullOrBlank(str2)) {
            return;
        }
        if (str2 != null && str2.length() >= 1) {
            str2 = str2.substring(0, 1).toUpperCase() + str2.substring(1);
        }
        // Text from the same name as the entry picked here is joined to that entry: 'Hi.' followed
        // by 'there' gives 'Hi. There'.
        if (arrayList.size() > 0 && ((ChatMessage) com.google.android.gms.internal.ads.d0_2.b(arrayList, 1)).name.equals(str)) {
            ChatMessage lastMessage = (ChatMessage) com.google.android.gms.internal.ads.d0_2.b(arrayList, 1);
            lastMessage.text = LevelList.removeSuffix(lastMessage.text, ".");
            lastMessage.text += ". " + str2;
            return;
        }
        // At exactly maxEntries, the oldest entry at index 0 is removed before the new one is
        // appended.
        if (arrayList.size() == GameTitleParser.maxEntries) {
            arrayList.remove(0);
        }
        ChatMessage newMessage = new ChatMessage();
        newMessage.name = str;
        newMessage.text = str2;
        arrayList.add(newMessage);
    }

    public ResultHandler() {
    }
}
