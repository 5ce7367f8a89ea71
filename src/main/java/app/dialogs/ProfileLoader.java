/*
 * Runs after sign-in. For Play Games, the record saved in a snapshot replaces the local player's
 * stats when its revision is higher, and the controller then starts a rated public challenge.
 * Other services start the challenge at once.
 */
package app.dialogs;

import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzbw;
import com.google.android.gms.internal.games_v2.zzfk;
import com.google.android.gms.tasks.OnSuccessListener;

import app.game.PuzzleGame;
import app.match.GameChatFragment;
import app.match.GameService;
import app.opponent.Opponent;
import elmelio.icheckers.IChAppActivity;

/**
 * After sign-in: a Play Games player takes the record saved in the snapshot when it is newer
 * (higher revision) than the local one; then the search for a rated public opponent starts.
 */
public final class ProfileLoader {
   public static void load(IChAppActivity activity, final PuzzleGame settings, final AbstractOnlineGame controller) {
      // Any service other than Play Games skips the snapshot and starts the challenge straight
      // away with the local record.
      if (activity.signInHelper.serviceType != GameService.ServiceType.GoogleGames) {
         ((GameChatFragment) controller).startChallenge("", true);
         return;
      }
      zzbw.zzb();
      new zzfk(zzaq.zza(zzbw.zzc())).open("Snapshot-MyInfo", true, 3).addOnSuccessListener(new OnSuccessListener<zzfk.Snapshot>() {
         @Override
         public void onSuccess(zzfk.Snapshot snapshot) {
            // An empty snapshot holds no record, so the local stats stay.
            if (snapshot.contents.length > 0) {
               Opponent saved = Opponent.parse(new String(snapshot.contents));
               Opponent player = settings.getPlayer();
               // Only a strictly higher revision wins: saved 5 against local 5 keeps the local
               // stats, while saved 6 copies all six fields and stores them.
               if (saved.revision > player.revision) {
                  player.wins = saved.wins;
                  player.draws = saved.draws;
                  player.losses = saved.losses;
                  player.coins = saved.coins;
                  player.elo = saved.elo;
                  player.revision = saved.revision;
                  settings.saveStats();
               }
            }
            ((GameChatFragment) controller).startChallenge("", true);
         }
      });
   }
}
