// Stand-in for Firebase Realtime Database Node: an immutable tree, a leaf value or children in write order.
package m8;

import e8.k_2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public final class n_2 {
    public static final n_2 EMPTY = new n_2(null, new LinkedHashMap<>());

    public final Object leaf;
    public final LinkedHashMap<String, n_2> children;

    private n_2(Object leaf, LinkedHashMap<String, n_2> children) {
        this.leaf = leaf;
        this.children = children;
    }

    public boolean isEmpty() {
        return leaf == null && children.isEmpty();
    }

    /** getChild */
    public n_2 F(k_2 path) {
        n_2 node = this;
        for (String key : path.segments) {
            n_2 next = node.children.get(key);
            if (next == null) return EMPTY;
            node = next;
        }
        return node;
    }

    /** updateChild: a copy with node set at path; an empty node removes it and any emptied parents. */
    public n_2 e(k_2 path, n_2 node) {
        return update(path.segments, 0, node);
    }

    private n_2 update(String[] segs, int i, n_2 node) {
        if (i == segs.length) return node;
        n_2 old = children.get(segs[i]);
        n_2 updated = (old == null ? EMPTY : old).update(segs, i + 1, node);
        LinkedHashMap<String, n_2> copy = new LinkedHashMap<>(leaf == null ? children : new LinkedHashMap<>());
        if (updated.isEmpty()) copy.remove(segs[i]);
        else copy.put(segs[i], updated);
        return copy.isEmpty() ? EMPTY : new n_2(null, copy);
    }

    /** Plain value: String, Boolean, Long/Double, a Map of children, or null when empty. */
    public Object getValue() {
        if (leaf != null) return leaf;
        if (children.isEmpty()) return null;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, n_2> e : children.entrySet()) map.put(e.getKey(), e.getValue().getValue());
        return map;
    }

    /** Node from a written value: null, String, Boolean, Number, Map or an object with public fields. */
    public static n_2 of(Object value) {
        if (value == null) return EMPTY;
        if (value instanceof n_2) return (n_2) value;
        if (value instanceof String || value instanceof Boolean) return new n_2(value, new LinkedHashMap<>());
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return new n_2(((Number) value).longValue(), new LinkedHashMap<>());
        }
        if (value instanceof Number) return new n_2(((Number) value).doubleValue(), new LinkedHashMap<>());
        LinkedHashMap<String, n_2> kids = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                n_2 child = of(e.getValue());
                if (!child.isEmpty()) kids.put(String.valueOf(e.getKey()), child);
            }
        } else {
            try {
                for (Field f : value.getClass().getFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    n_2 child = of(f.get(value));
                    if (!child.isEmpty()) kids.put(f.getName(), child);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return kids.isEmpty() ? EMPTY : new n_2(null, kids);
    }
}
