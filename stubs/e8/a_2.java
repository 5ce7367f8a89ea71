// Stand-in for Firebase Realtime Database ChildEventRegistration: reports added children in write order.
package e8;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;

import java.util.Map;

public final class a_2 extends EventRegistration {
    public a_2(Repo repo, ChildEventListener listener, j8.i_2 spec) {
        super(repo, listener, spec);
    }

    @Override
    void raise(m8.n_2 old, m8.n_2 now) {
        // Only additions raise events; Firebase also reports changed, removed and moved children.
        for (Map.Entry<String, m8.n_2> e : now.children.entrySet()) {
            if (old != null && old.children.containsKey(e.getKey())) continue;
            DataSnapshot snapshot = new DataSnapshot(new m8.i_2(e.getValue()), new z7.d_2(repo, spec.a.child(e.getKey())));
            repo.post(this, () -> ((ChildEventListener) listener).onChildAdded(snapshot));
        }
    }
}
