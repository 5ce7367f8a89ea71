package app.levels;

import java.util.ArrayList;
import java.util.Collection;

import app.game.PuzzleGame;
import core.Color2;

/** String helpers shared by the app. */
public final class LevelList {
    /** The side the last online game gave the player; null until the first pick. */
    public static Color2 playerSide = null;

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    public static String trimTrailingSpaces(String text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == ' ') {
            end--;
        }
        return text.substring(0, end);
    }

    /** The list PuzzleGame fills with its puzzles; it starts empty. */
    public static ArrayList buildLevels(PuzzleGame game) {
        return new ArrayList();
    }

    /** Puzzles appended after PuzzleGame's own; the tree holds no further set. */
    public static Collection getLevels() {
        return new ArrayList();
    }
}
