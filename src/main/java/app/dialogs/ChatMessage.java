/*
 * Holds one chat line, its text and an optional sender name, together with a static profanityWords
 * array of word strings.
 */
package app.dialogs;

import app.levels.LevelList;

public final class ChatMessage
{

    public static final String[] profanityWords = { "fuck", "\u043f\u0438\u0434\u0430\u0440", "\u0441\u043e\u0441\u0438",
            "\u0441\u0430\u0441\u0438", "\u0445\u0443\u0439", "\u0443\u0440\u043e\u0434", "\u0435\u0431\u0430\u043b",
            "\u0435\u0431\u0430\u0442\u044c", "\u0435\u0431\u0430\u043d", "\u0445\u0443\u0435\u0432",
            "\u0431\u043b\u044f\u0434\u0438\u043d", "\u0441\u0443\u043a\u0430", "\u0441\u0443\u0447\u0430\u0440",
            "\u0441\u0443\u0447\u043a", "\u043fi\u0434\u0430\u0440", "\u0434\u043e\u043b\u0431\u043e\u0435\u0431",
            "\u0434\u0435\u0431\u0438\u043b", "\u0442\u0443\u043f\u043e\u0439", "\u043f\u0438\u0437\u0434\u0435\u0446" };

    public String text;
    /**
     * ProfileDialog compares this with the reported player's display name to tell whether that
     * player has chatted in the current game.
     */
    public String name;

    /**
     * Prefixes the sender when the name is not blank: name Player1 with text hi gives "Player1:
     * hi". A null or blank name gives just the text.
     */
    @Override
    public String toString()
    {
        if (!LevelList.isNullOrBlank(this.name))
            return this.name + ": " + this.text;
        return this.text;
    }

}
