/*
 * Runs after the snapshot has been opened. A null snapshot ends it with false. Otherwise the
 * player record, serialized with private fields and the custom-avatar flag, replaces the snapshot
 * contents as UTF-8 bytes and is committed, and the continuation returns true.
 */
package ta;

import com.google.android.gms.internal.games_v2.zzfk;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import elmelio.ui.games.OnlineState;

import display.DisplayUtils;

/**
 * Writes the player record (with private fields and avatar flag) into the opened snapshot and
 * commits it.
 */
public final class SnapshotContinuation implements Continuation<zzfk.Snapshot, Boolean> {
    public final DisplayUtils client;
    public final OnlineState settings;
    public final boolean allowAdd;

    public SnapshotContinuation(DisplayUtils client, OnlineState settings, boolean allowAdd) {
        this.client = client;
        this.settings = settings;
        this.allowAdd = allowAdd;
    }

    @Override
    public Boolean then(Task<zzfk.Snapshot> task) throws Exception {
        // getResult rethrows the failure of the open task, so a failed open fails this
        // continuation's task instead of returning false.
        zzfk.Snapshot snapshot = task.getResult();
        if (snapshot == null) {
            return false;
        }
        snapshot.contents = this.settings.getPlayer().serialize(true, this.settings.hasCustomAvatar()).getBytes("UTF-8");
        snapshot.client.commit(snapshot);
        return true;
    }
}
