// Stand-in for Firebase Realtime Database DataSnapshot: b is the node read, c the reference it came from.
package com.google.firebase.database;

public final class DataSnapshot {
    public final m8.i_2 b;
    public final z7.d_2 c;

    public DataSnapshot(m8.i_2 node, z7.d_2 ref) {
        this.b = node;
        this.c = ref;
    }
}
