package app.levels;

/**
 * A saved game's Title holds its category and its own title as "category|title". A title without
 * the separator has no category.
 */
public final class GameTitleParser {
    /** The most messages the online chat log keeps. */
    public static int maxEntries = 50;

    /** Whether the opponent's profile offers a complaint, and blocking even under parental control. */
    public static boolean moderationEnabled = true;

    public static String parseTitle(String title) {
        if (title == null) {
            return null;
        }
        int separator = title.indexOf('|');
        return separator < 0 ? title : title.substring(separator + 1);
    }

    // An empty category counts as none.
    public static String parseCategory(String title) {
        if (title == null) {
            return null;
        }
        int separator = title.indexOf('|');
        return separator <= 0 ? null : title.substring(0, separator);
    }

    public static String compose(String title, String category) {
        return LevelList.isNullOrEmpty(category) ? title : category + "|" + title;
    }
}
