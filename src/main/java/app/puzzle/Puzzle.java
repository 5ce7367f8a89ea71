/*
 * Data holder for one puzzle, with a lazily cached count of full moves taken from its half-move
 * list; variantCount and eloChange are static, so every puzzle shares them.
 */
package app.puzzle;

import java.util.ArrayList;

public class Puzzle {
    public String description;
    public int puzzleId;
    public int index;
    public String source;
    public int difficulty;
    public int moveCount;
    public boolean failed;
    public boolean solved;
    public boolean marked;
    public static int variantCount = 0;
    public static float eloChange = 0;

    public ArrayList moves;

    /**
     * The base puzzle has no callbacks; PuzzleController overrides this to return itself.
     */
    public PuzzleCallbacks getListener() { return null; }

    public final int getDebutMoves() {
        if (moves == null)
            return 0;
        
        // two half-moves make one move, a trailing half-move counts as one
        if (moveCount == 0) {
            // A moveCount of 0 means not yet computed, e.g. 5 half-moves give 5/2 + 1 = 3; an
            // empty list keeps it 0, so it is recounted on each call.
            moveCount = moves.size() / 2 +
                    (moves.size() % 2);
        }
        
        return moveCount;
    }
}
