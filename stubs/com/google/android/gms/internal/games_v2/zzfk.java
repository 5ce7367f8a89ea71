// Stand-in for Play Games SnapshotsClient: named saved-game blobs kept locally.
package com.google.android.gms.internal.games_v2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzfk {
    private final zzaq account;

    public zzfk(zzaq account) {
        this.account = account;
    }

    /**
     * conflictPolicy is ignored here; Play Games uses it to resolve conflicting versions of a
     * saved game.
     */
    public Task<Snapshot> open(String name, boolean createIfNotFound, int conflictPolicy) {
        TaskCompletionSource<Snapshot> source = new TaskCompletionSource<>();
        synchronized (account) {
            byte[] data = account.snapshots.get(name);
            if (data == null && !createIfNotFound) source.setException(new IllegalStateException("Snapshot not found: " + name));
            else source.setResult(new Snapshot(this, name, data == null ? new byte[0] : data));
        }
        return source.getTask();
    }

    public void commit(Snapshot snapshot) {
        synchronized (account) {
            account.snapshots.put(snapshot.name, snapshot.contents.clone());
        }
    }

    public static final class Snapshot {
        public final zzfk client;
        public final String name;
        public byte[] contents;

        Snapshot(zzfk client, String name, byte[] contents) {
            this.client = client;
            this.name = name;
            this.contents = contents;
        }
    }
}
