// Stand-in for Firebase Realtime Database Repo: one in-memory tree per process; listener events are
// posted to the main thread in write order, and existing data is handed to a listener when it is added.
package e8;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Repo {
    private m8.n_2 root = m8.n_2.EMPTY;
    private final List<EventRegistration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public synchronized m8.n_2 get(k_2 path) {
        return root.F(path);
    }

    public synchronized void set(k_2 path, m8.n_2 node) {
        m8.n_2 old = root;
        root = root.e(path, node);
        for (EventRegistration reg : new ArrayList<>(registrations)) {
            reg.raise(old.F(reg.spec.a), root.F(reg.spec.a));
        }
    }

    public synchronized void add(EventRegistration reg) {
        registrations.add(reg);
        reg.raise(null, root.F(reg.spec.a));
    }

    public synchronized void remove(EventRegistration reg) {
        registrations.remove(reg);
    }

    /** Runs the handler once on the current data; a changed result is written; onComplete is posted. */
    public void transact(k_2 path, z7.m_2 handler) {
        synchronized (this) {
            m8.n_2 current = root.F(path);
            z7.n_2 result = handler.c(new z7.i_2(new c8.j_2(current), new k_2("")));
            if (result.a && result.b != current) {
                set(path, result.b);
            }
        }
        main.post(handler::a);
    }

    synchronized void post(EventRegistration reg, Runnable event) {
        main.post(() -> {
            synchronized (Repo.this) {
                if (!registrations.contains(reg)) return;
            }
            event.run();
        });
    }
}
