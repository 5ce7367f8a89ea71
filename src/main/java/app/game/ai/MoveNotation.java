package app.game.ai;

import checkers.Move;
import checkers.MoveSequence;

import core.MoveKind;
import core.Position;

/** Square numbers 1-50 (square 1 at the top left) and the moves written with them: "32-28", "27x38". */
public final class MoveNotation {
    /** The index in a board code of each square, square 1 first. */
    public static final int[] charPositions = new int[50];

    static {
        for (int i = 0; i < 50; i++) {
            int y = i / 5;
            charPositions[i] = y * 10 + 2 * (i % 5) + (y % 2 == 0 ? 1 : 0);
        }
    }

    public static int squareNumber(Position pos) {
        return pos.y * 5 + pos.x / 2 + 1;
    }

    public static int indexOf(Position pos) {
        return squareNumber(pos) - 1;
    }

    public static Position square(int number) {
        int code = charPositions[number - 1];
        return new Position(code % 10, code / 10);
    }

    public static String toText(Move move) {
        return squareNumber(move.from) + (move.kind == MoveKind.BeatMove ? "x" : "-") + squareNumber(move.to);
    }

    /** A chain of captures lists every landing square: "37x28x19". */
    public static String toText(MoveSequence sequence) {
        StringBuilder sb = new StringBuilder(toText(sequence.first()));
        for (int i = 1; i < sequence.moves.size(); i++) sb.append('x').append(squareNumber(sequence.moves.get(i).to));
        return sb.toString();
    }

    public static String format(Move move) {
        return toText(move);
    }

    /** The move as a player sitting on the other side numbers it. */
    public static String formatFlipped(Move move) {
        return (51 - squareNumber(move.from)) + (move.kind == MoveKind.BeatMove ? "x" : "-") + (51 - squareNumber(move.to));
    }
}
