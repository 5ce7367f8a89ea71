// Stand-in for Play Games AchievementsClient: unlocked achievements kept locally.
package com.google.android.gms.internal.games_v2;

public final class zzcj {
    private final zzaq account;

    public zzcj(zzaq account) {
        this.account = account;
    }

    public void unlock(String achievementId) {
        synchronized (account) {
            account.achievements.add(achievementId);
        }
    }
}
