// Stand-in for Play Games LeaderboardsClient: scores kept locally (the best per board); there is
// no leaderboard screen, so the intent request fails.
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
        source.setException(new IllegalStateException("Leaderboards are not available"));
        return source.getTask();
    }
}
