// Stand-in for Firebase Realtime Database Transaction.Result: whether to commit, and the new node.
package z7;

public final class n_2 {
    public final boolean a;
    public final m8.n_2 b;

    public n_2(boolean success, m8.n_2 node) {
        this.a = success;
        this.b = node;
    }
}
