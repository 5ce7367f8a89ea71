// Stand-in for Play Games LeaderboardsClient: scores kept locally (the best per board). The
// leaderboards screen belongs to Play Games and is not rebuilt: its intent is a plain one.
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzdq {
    private final zzaq account;

    public zzdq(zzaq account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (account) {
            Long best = account.scores.get(leaderboardId);
            if (best == null || score > best) account.scores.put(leaderboardId, score);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.internal.games_v2.LEADERBOARDS"));
        return source.getTask();
    }
}
