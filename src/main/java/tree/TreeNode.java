/*
 * A cursor over a NodeValue tree: it pairs a stored NodeValue with its key and parent cursor. The
 * cursors are built on the fly by visit and descend; only the NodeValue maps persist. descend can
 * return a chain of new values that are not yet linked into their parents. prune then writes that
 * chain in, or removes nodes that became empty. The expected order is descend, change the value or
 * children, then prune.
 */
package tree;

import e8.k_2;
import e8.o_2;

import java.util.HashMap;
import java.util.Map;

import query.range.b_2;

final public class TreeNode<T> {
    final public b_2 key; // This is not included in this Node's value
    final public NodeValue<T> value; // This what is stored by this node
    final public TreeNode<T> parent; // This is used for pruning

    public TreeNode(b_2 key, TreeNode<T> parent, NodeValue<T> value) {
        this.key = key;
        this.parent = parent;
        this.value = value;
    }

    /**
     * Pre-order traversal. Children are copied to an array first, so the action may change the
     * child map without a ConcurrentModificationException. Each child cursor has this node as its
     * parent, so the action can call prune or toKey on it.
     */
    final public void visit(o_2 action, boolean visitRoot) {
        if (visitRoot) {
            action.a.a(this);
        }

        for (Object entryObj : value.children.entrySet().toArray()) {
            @SuppressWarnings("unchecked")
            Map.Entry<b_2, NodeValue<T>> entry = (Map.Entry<b_2, NodeValue<T>>) entryObj;
            new TreeNode<>(entry.getKey(), this, entry.getValue()).visit(action, true);
        }
    }

    /**
     * Recurses to the root and then applies each key on the way back down. A parentless node gives
     * k_2 built from its key, or k_2.d if it has no key. A parented node is required to have a
     * non-null key.
     */
    final public k_2 toKey() {
        b_2 label = this.key;

        if (this.parent != null) {
            l_2.c(label != null);
            return this.parent.toKey().c(label);
        } else if (label != null) {
            return new k_2(label);
        } else {
            return k_2.d;
        }
    }

    /**
     * Loops while path.h() returns non-null, stepping with path.m(). A missing child gets a fresh
     * NodeValue that is not put into the parent's map, so descend never changes the tree.
     */
    final public TreeNode<T> descend(k_2 path) {
        TreeNode<T> node = this;
        b_2 child = path.h();
        while (child != null) {
            NodeValue<T> nodeValue;
            if (node.value.children.containsKey(child)) {
                nodeValue = node.value.children.get(child);
            } else {
                nodeValue = new NodeValue<>();
            }

            node = new TreeNode<>(child, node, nodeValue);
            path = path.m();
            child = path.h();
        }
        return node;
    }

    /**
     * A node that is now empty (null value, no children) but still listed is removed; a non-empty
     * node that is not listed is inserted. Either change repeats at the parent. For example, after
     * descending two new levels and setting a value, the deep node is added to the middle one,
     * which is now non-empty and gets added to the root. When neither case applies, pruning stops.
     */
    final public void prune() {
        if (this.parent != null) {
            boolean oldLeaf = this.value.value == null && this.value.children.isEmpty();
            HashMap<b_2, NodeValue<T>> ps = this.parent.value.children;

            boolean contained = ps.containsKey(this.key);

            if (oldLeaf && contained) {
                ps.remove(this.key);
                this.parent.prune();
            } else if (!oldLeaf && !contained) {
                ps.put(this.key, this.value);
                this.parent.prune();
            }
        }
    }

    @Override
    final public String toString() {
        // Parentless cursors may have a null key, shown as "<anon>".
        return (this.key == null ? "<anon>" : this.key.a) + "\n" + this.value.dump("\t");
    }
}
