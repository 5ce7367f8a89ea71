// Stand-in for Firebase Realtime Database MutableData: a holds the transaction's node, b the path within it.
package z7;

import java.util.ArrayList;
import java.util.List;

public final class i_2 {
    public final c8.j_2 a;
    public final e8.k_2 b;

    public i_2(c8.j_2 holder, e8.k_2 path) {
        this.a = holder;
        this.b = path;
    }

    /** getChildren */
    public Iterable<i_2> a() {
        List<i_2> list = new ArrayList<>();
        for (String key : a.a.F(b).children.keySet()) list.add(new i_2(a, b.child(key)));
        return list;
    }
}
