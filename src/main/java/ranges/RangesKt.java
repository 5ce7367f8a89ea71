/*
 * until gives from through to - 1 as an IntRange; a to of Integer.MIN_VALUE yields EMPTY, since to
 * - 1 would wrap round.
 */
package ranges;

import common.RangeBase;

public class RangesKt extends RangeBase {

    public static IntRange until(int from, int to) {
        return (to <= Integer.MIN_VALUE) ? IntRange.EMPTY : new IntRange(from, to - 1, 1);
    }
}
