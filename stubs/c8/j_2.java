// Stand-in for Firebase Realtime Database SnapshotHolder: the node a transaction edits.
package c8;

public final class j_2 {
    public m8.n_2 a;

    public j_2(m8.n_2 node) {
        this.a = node;
    }
}
