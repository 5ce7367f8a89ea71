package app.game.ai;

/**
 * Square numbers on a board mirrored left to right: mirrored[n] is the number square n gets when
 * each row is read from the other side. Index 0 is unused.
 */
public final class NotationTable {
    public static final int[] mirrored = new int[51];

    static {
        for (int n = 1; n <= 50; n++) {
            int row = (n - 1) / 5;
            int column = (n - 1) % 5;
            mirrored[n] = row * 5 + (4 - column) + 1;
        }
    }
}
