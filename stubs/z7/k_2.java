// Stand-in for Firebase Realtime Database Query: a is the repo, b the path, c the query params (none here).
package z7;

public class k_2 {
    public final e8.Repo a;
    public final e8.k_2 b;
    public final Object c;

    public k_2(e8.Repo repo, e8.k_2 path) {
        this.a = repo;
        this.b = path;
        this.c = null;
    }

    /** addEventRegistration */
    public final void a(e8.EventRegistration registration) {
        a.add(registration);
    }

    /** removeEventRegistration */
    public final void b(e8.EventRegistration registration) {
        a.remove(registration);
    }
}
