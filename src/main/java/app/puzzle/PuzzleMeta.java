/*
 * Holder for a single puzzle name.
 */
package app.puzzle;

public final class PuzzleMeta {
    public String name;
}
