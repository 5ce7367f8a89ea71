/*
 * Builds an opening from its notation text by replaying each token against the move generator from
 * the start position, so the stored moves are legal steps in order. The name serves as both
 * titles.
 */
package app.game.ai;

import checkers.Move;
import checkers.MoveSequence;
import checkers.PositionWithMoves;

import core.Color2;

import java.util.ArrayList;

/** A named opening line, its moves played out from the start position one step at a time. */
public final class Opening extends PositionWithMoves {
    public final String name;

    /** moves: "32-28 18-23 28x19 14x23", white first. */
    public Opening(String name, String line) {
        this.name = name;
        moves = new ArrayList<Move>();
        try {
            StandardBoard board = new StandardBoard();
            DraughtsMoveGenerator rules = new DraughtsMoveGenerator(board);
            Color2 side = Color2.WHITE;
            // Tokens alternate sides starting with white: in "32-28 18-23" white plays 32-28, then
            // black plays 18-23.
            for (String token : line.trim().split("\\s+")) {
                MoveSequence played = null;
                // A token matches a candidate written in full ("37x28x19") or shortened to its
                // first and last square ("37x19"); when several match, the last one found is
                // taken.
                for (MoveSequence seq : rules.generateCandidates(null, side, null, null))
                    if (MoveNotation.toText(seq).equals(token)
                            || (MoveNotation.squareNumber(seq.first().from) + "x" + MoveNotation.squareNumber(seq.last().to)).equals(token))
                        played = seq;
                if (played == null) throw new IllegalArgumentException("Not a legal move: " + token + " in " + line);
                for (Move m : played.moves) rules.makeMove(null, m, false);
                moves.addAll(played.moves);
                side = side.opposite();
            }
        } catch (Exception e) {
            // Any failure, including the illegal-token case, surfaces as a single
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public String getRussianTitle() {
        return name;
    }

    public String getEnglishTitle() {
        return name;
    }
}
