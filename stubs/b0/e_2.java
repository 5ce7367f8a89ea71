// Stand-in for Firebase Realtime Database NodeUtilities: a node from a plain value.
package b0;

import m8.n_2;

public final class e_2 {
    public static n_2 a(Object value, n_2 priority) {
        return n_2.of(value);
    }
}
