package core;

/** String helpers, and a man's forward step from the code that DraughtsBoard.directionCode gives. */
public final class TextUtils2 {
    /** 3 (the bottom side) steps up the board, 1 (the top side) steps down. */
    public static int forwardStep(int code) {
        return code == 3 ? -1 : 1;
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
