/*
 * An iterable of chars from start, stepping by 1, whose last element is worked out by
 * MathHelper.getProgressionLastElement; CharRangeIterator does the iterating.
 */
package ranges;

import java.util.Iterator;

import util.MathHelper;

public class CharRange implements Iterable<Character> {

    public final char first;
    
    public final char last;
    
    public final int step = 1;
    
    public CharRange(char start, char endInclusive) {
        this.first = start;
        this.last = (char)MathHelper.getProgressionLastElement(start, endInclusive, 1);
    }

    @Override
    public final Iterator iterator() {
        return new CharRangeIterator(this.first, this.last, this.step);
    }
}
