// Stand-in for FirebaseDatabase: b() getInstance, c() getReference (root); one in-memory repo per process.
package z7;

public final class f {
    private static f instance;
    public e8.Repo repo;

    public static synchronized f b() {
        if (instance == null) instance = new f();
        return instance;
    }

    public synchronized void ensureRepo() {
        if (repo == null) repo = new e8.Repo();
    }

    public d_2 c() {
        ensureRepo();
        return new d_2(repo, new e8.k_2(""));
    }
}
