// Stand-in for Firebase Realtime Database ValueEventRegistration.
package e8;

import java.util.Objects;

public final class s0_2 extends EventRegistration {
    public s0_2(Repo repo, z7.o_2 listener, j8.i_2 spec) {
        super(repo, listener, spec);
    }

    @Override
    void raise(m8.n_2 old, m8.n_2 now) {
        if (old != null && Objects.equals(old.getValue(), now.getValue())) return;
        a3.l_2 snapshot = new a3.l_2(new m8.i_2(now), new z7.d_2(repo, spec.a));
        repo.post(this, () -> ((z7.o_2) listener).d(snapshot));
    }
}
