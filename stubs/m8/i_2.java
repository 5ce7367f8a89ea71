// Stand-in for Firebase Realtime Database IndexedNode: wraps the node a snapshot reads.
package m8;

public final class i_2 {
    public final n_2 a;

    public i_2(n_2 node) {
        this.a = node;
    }
}
