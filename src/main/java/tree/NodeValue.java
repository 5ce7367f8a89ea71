/*
 * Holds a tree's stored data: an optional value and a map of child values by key. dump renders the
 * subtree as indented text.
 */
package tree;

import java.util.HashMap;
import java.util.Map;

import query.range.b_2;

final public class NodeValue<T> {
    public T value;
    public final HashMap<b_2, NodeValue<T>> children = new HashMap<>();

    /**
     * Recurses with one extra tab per level. A node without children ends with "<empty>", e.g.
     * value 5 and indent "" gives "<value>: 5\n<empty>". Child order follows HashMap iteration and
     * is not fixed.
     */
    final public String dump(String indent) {
        String output = indent + "<value>: " + this.value + "\n";

        if (this.children.isEmpty()) {
            return output + indent + "<empty>";
        }

        for (Map.Entry<b_2, NodeValue<T>> entry : this.children.entrySet()) {
            output = output + indent + entry.getKey() + ":\n" + entry.getValue().dump(indent + "\t") + "\n";
        }

        return output;
    }
}
