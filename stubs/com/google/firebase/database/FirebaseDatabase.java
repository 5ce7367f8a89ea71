// Stand-in for FirebaseDatabase: one in-memory repo per process.
package com.google.firebase.database;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    public e8.Repo repo;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public synchronized void ensureRepo() {
        // Data stays in memory here; Firebase syncs it with its servers.
        if (repo == null) repo = new e8.Repo();
    }

    /** The root location. */
    public z7.d_2 getReference() {
        ensureRepo();
        return new z7.d_2(repo, new e8.k_2(""));
    }
}
