/*
 * An iterable of ints from start by a non-zero step. last is worked out from endInclusive by
 * MathHelper.getProgressionLastElement, and iteration is handed to IntRangeIterator.
 */
package ranges;

import util.MathHelper;

public class IntProgression implements Iterable<Integer> {

    public final int first;
    
    public final int last;
    
    public final int step;
    
    public IntProgression(int start, int endInclusive, int step) {
        // A zero step would never advance.
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");

        this.first = start;
        this.last = MathHelper.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }

    @Override
    public final IntRangeIterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }
}
