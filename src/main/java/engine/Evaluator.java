package engine;

import checkers.Evaluation;

/** One side's material, weighed against the other side's. */
public class Evaluator extends Evaluation {
    /** Men count 1 and kings 3; the second argument is the move number, which the weight ignores. */
    public int balance(Evaluator other, int moveNumber) {
        return value() - other.value();
    }

    public final int value() {
        return pieces + 2 * kings;
    }
}
