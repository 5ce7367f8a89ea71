// Stand-in for Firebase Realtime Database ValidationPath: checks a value can be written at a path.
package b4;

import e8.k_2;

public final class i_2 {
    public final k_2 path;

    public i_2(k_2 path) {
        this.path = path;
    }

    public void f(Object value) {
        m8.n_2.of(value);
    }
}
