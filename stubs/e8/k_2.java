// Stand-in for Firebase Realtime Database Path: the segments of a slash-separated location.
package e8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class k_2 {
    public final String[] segments;

    public k_2(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) parts.add(s);
        }
        this.segments = parts.toArray(new String[0]);
    }

    private k_2(String[] segments) {
        this.segments = segments;
    }

    public k_2 child(String path) {
        k_2 rel = new k_2(path);
        String[] all = Arrays.copyOf(segments, segments.length + rel.segments.length);
        System.arraycopy(rel.segments, 0, all, segments.length, rel.segments.length);
        return new k_2(all);
    }

    /** Last key, or null at the root. */
    public Key g() {
        return segments.length == 0 ? null : new Key(segments[segments.length - 1]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof k_2 && Arrays.equals(segments, ((k_2) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", segments);
    }

    public static final class Key {
        public final String a;

        public Key(String key) {
            this.a = key;
        }
    }
}
