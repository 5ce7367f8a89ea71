// Stand-in for Firebase Realtime Database QuerySpec: the location (and params) a listener watches.
package j8;

public final class i_2 {
    public final e8.k_2 a;
    public final Object b;

    public i_2(e8.k_2 path, Object params) {
        this.a = path;
        this.b = params;
    }
}
