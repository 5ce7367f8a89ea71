package app.levels;

/** String helpers shared by the app. */
public final class LevelList {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
