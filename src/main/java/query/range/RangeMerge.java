/*
 * Merges two message trees over a key range whose start is exclusive and end inclusive, either
 * bound optional. merge recurses from a path: inside the range it takes the right tree, outside it
 * keeps the left, and where the path contains a bound it rebuilds child by child.
 */
package query.range;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class RangeMerge {
    public final path.KeyPath exclusiveStart;
    public final path.KeyPath inclusiveEnd;
    public final ChatMessage snap;

    public RangeMerge(spec.RangeSpec rangeSpec) {
        List<String> startKeys = rangeSpec.startPath;
        this.exclusiveStart = startKeys != null ? new path.KeyPath(startKeys) : null;
        List<String> endKeys = rangeSpec.endPath;
        this.inclusiveEnd = endKeys != null ? new path.KeyPath(endKeys) : null;
        this.snap = snapshot.SnapFactory.create(rangeSpec.snap, Messages.EMPTY);
    }

    public final ChatMessage merge(path.KeyPath keyPath, ChatMessage left, ChatMessage right) {
        boolean containsEnd;
        int compareToStart;
        // A missing start counts as before every path and a missing end as after every path, so
        // with no bounds merge takes right at once.
        if (this.exclusiveStart == null) {
            compareToStart = 1;
        } else {
            compareToStart = keyPath.compareTo(this.exclusiveStart);
        }

        path.KeyPath endPath = this.inclusiveEnd;
        int compareToEnd;
        if (endPath == null) {
            compareToEnd = -1;
        } else {
            compareToEnd = keyPath.compareTo(endPath);
        }
        boolean containsStart = this.exclusiveStart != null && keyPath.contains(this.exclusiveStart);
        if (this.inclusiveEnd != null && keyPath.contains(this.inclusiveEnd)) {
            containsEnd = true;
        } else {
            containsEnd = false;
        }
        // Inside the range and not containing the end bound, the whole right tree wins.
        if (compareToStart > 0 && compareToEnd < 0 && !containsEnd) {

            return right;
        } else if (compareToStart > 0 && containsEnd && right.isTerminal()) {

            return right;
        } else if (!(compareToStart > 0 && compareToEnd == 0)) {
            // Neither bound is contained here, so the path must lie outside the range and left is
            // kept.
            if (!containsStart && !containsEnd) {
                util.Text.check(compareToEnd <= 0 && compareToStart > 0 ? false : true);
                return left;
            }
            HashSet hashSet = new HashSet();
            Iterator leftItems = left.iterator();
            while (leftItems.hasNext()) {
                hashSet.add(((Item) leftItems.next()).key);
            }
            Iterator rightItems = right.iterator();
            while (rightItems.hasNext()) {
                hashSet.add(((Item) rightItems.next()).key);
            }
            ArrayList arrayList = new ArrayList(hashSet.size() + 1);
            arrayList.addAll(hashSet);
            // KEYS joins as one extra child when either side has keys, hence the capacity of set
            // size plus one.
            if (!right.keys().isEmpty() || !left.keys().isEmpty()) {
                arrayList.add(GameDialogs.KEYS);
            }
            Iterator it = arrayList.iterator();
            ChatMessage child = left;
            while (it.hasNext()) {
                GameDialogs GameDialogs = (GameDialogs) it.next();
                ChatMessage current = left.get(GameDialogs);
                ChatMessage merged = merge(keyPath.child(GameDialogs), left.get(GameDialogs), right.get(GameDialogs));
                // with is called only when recursion returned a different object, so untouched
                // children of left stay the same instances.
                if (merged != current) {
                    child = child.with(GameDialogs, merged);
                }
            }
            return child;
        } else {
            util.Text.check(containsEnd);
            util.Text.check(!right.isTerminal());
            if (left.isTerminal()) {
                return Messages.EMPTY;
            }
            return left;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RangeMerge{optExclusiveStart=");
        builder.append(this.exclusiveStart);
        builder.append(", optInclusiveEnd=");
        builder.append(this.inclusiveEnd);
        builder.append(", snap=");
        builder.append(this.snap);
        builder.append('}');
        return builder.toString();
    }
}
