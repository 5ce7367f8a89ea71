// Stand-in for Firebase Realtime Database DatabaseReference: c child, e push, d getKey, g setValue, f runTransaction.
package z7;

public final class d_2 extends k_2 {
    private static long lastPushTime;
    private static int pushCounter;

    public d_2(e8.Repo repo, e8.k_2 path) {
        super(repo, path);
    }

    public d_2 c(String path) {
        return new d_2(a, b.child(path));
    }

    /** A new child with a unique key that sorts after the earlier ones. */
    public d_2 e() {
        long now = System.currentTimeMillis();
        int n;
        synchronized (d_2.class) {
            if (now <= lastPushTime) now = lastPushTime;
            else pushCounter = 0;
            lastPushTime = now;
            n = pushCounter++;
        }
        return c(String.format("-%013d%06d", now, n));
    }

    public String d() {
        e8.k_2.Key key = b.g();
        return key == null ? null : key.a;
    }

    public void g(Object value) {
        a.set(b, m8.n_2.of(value));
    }

    public void f(m_2 handler) {
        a.transact(b, handler);
    }
}
