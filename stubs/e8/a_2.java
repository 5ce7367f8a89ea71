// Stand-in for Firebase Realtime Database ChildEventRegistration: reports added children in write order.
package e8;

import java.util.Map;

public final class a_2 extends EventRegistration {
    public a_2(Repo repo, z7.ChildListener listener, j8.i_2 spec) {
        super(repo, listener, spec);
    }

    @Override
    void raise(m8.n_2 old, m8.n_2 now) {
        for (Map.Entry<String, m8.n_2> e : now.children.entrySet()) {
            if (old != null && old.children.containsKey(e.getKey())) continue;
            a3.l_2 snapshot = new a3.l_2(new m8.i_2(e.getValue()), new z7.d_2(repo, spec.a.child(e.getKey())));
            repo.post(this, () -> ((z7.ChildListener) listener).expand(snapshot));
        }
    }
}
