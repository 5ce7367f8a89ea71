/*
 * Copies the items of an iterable into a list, with separate results for zero or one element.
 */
package w9;

import g9.p_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import r9.Intrinsics;

public final class e_2 extends h_2 {
    public static List e(b_2 items) {
        Intrinsics.checkNotNullParameter(items, "<this>");
        Iterator iterator = items.iterator();
        if (!iterator.hasNext()) {
            // An empty input returns the shared p_2.a, and a single item goes through g9.h_2.a;
            // only two or more items build a new ArrayList.
            return p_2.a;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return g9.h_2.a(first);
        }
        ArrayList list = new ArrayList<>();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
