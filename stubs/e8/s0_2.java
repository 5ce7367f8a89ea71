// Stand-in for Firebase Realtime Database ValueEventRegistration.
package e8;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public final class s0_2 extends EventRegistration {
    public s0_2(Repo repo, ValueEventListener listener, j8.i_2 spec) {
        super(repo, listener, spec);
    }

    @Override
    void raise(m8.n_2 old, m8.n_2 now) {
        if (old != null && Objects.equals(old.getValue(), now.getValue())) return;
        DataSnapshot snapshot = new DataSnapshot(new m8.i_2(now), new z7.d_2(repo, spec.a));
        repo.post(this, () -> ((ValueEventListener) listener).onDataChange(snapshot));
    }
}
