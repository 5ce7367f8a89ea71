package app.ads2;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores Serializable values (lists, tables, saved games) in preferences as Base64 text of their
 * Java serialized form.
 */
public final class Base64Serializer {

    public static String serialize(Serializable value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String text) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** Adds a player name to the chat blacklist; false when the name is blank or already listed. */
    public static boolean addToChatBlackList(elmelio.ui.games.OnlineState state, String name) {
        if (app.levels.LevelList.isNullOrBlank(name) || state.getChatBlackList().contains(name)) {
            return false;
        }
        java.util.Set<String> names = new java.util.HashSet<String>(state.getChatBlackList());
        names.add(name);
        state.preferences.edit().putStringSet("ChatBlackListKey", names).commit();
        return true;
    }
}
