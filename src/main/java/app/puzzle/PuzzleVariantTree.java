/*
 * Keeps solution lines beside the main one: variants is created on first use and filled with games
 * parsed by the subclass, while variantIndex records which line the player is following (0 for the
 * main line). onMove uses isValidMove to test each tap against the line in play.
 */
package app.puzzle;

import java.util.ArrayList;

import core.Position;
import app.game.PuzzleBoardGame;

/**
 * Puzzle that also accepts alternative solution lines.
 */
public abstract class PuzzleVariantTree extends PuzzleController {
    public ArrayList variants;
    public int variantIndex;

    public abstract PuzzleBoardGame parseMove(String puzzle);

    public abstract boolean isValidMove(Position from, Position to);

    public final void addVariant(String puzzle) {
        if (variants == null)
            variants = new ArrayList();

        PuzzleBoardGame t = parseMove(puzzle);

        // Lowers the static variantCount that every Puzzle shares, not a count kept on this
        // variant.
        t.variantCount--;
        variants.add(t);
    }

    // swaps the first two fields of the source with the next two
    public final void addRotatedVariant() {
        // The source must have at least four ';'-separated fields or indexing throws; e.g.
        // "a;b;c;d;e" becomes "c;d;a;b;e".
        String[] parts = source.split(";");
        StringBuilder builder = new StringBuilder();

        builder.append(parts[2]);
        builder.append(';');
        builder.append(parts[3]);
        builder.append(';');

        builder.append(parts[0]);
        builder.append(';');
        builder.append(parts[1]);
        builder.append(';');

        for (int i = 4;i < parts.length;i++) {
            builder.append(parts[i]);
            builder.append(';');
        }

        // Drops the ';' left after the last field.
        builder.deleteCharAt(builder.length() - 1);
        addVariant(builder.toString());
    }
}
