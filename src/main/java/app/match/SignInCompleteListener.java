/*
 * Chooses the next sign-in step once a sign-in task completes. A successful task whose result has
 * its a field set leads to a server-side access request with the worker's serverClientId, handled
 * by ServerAccessListener. Any other outcome starts the interactive sign-in on the stored client,
 * handled by BaseActivity with the original task.
 */
package app.match;

import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzay;
import com.google.android.gms.internal.games_v2.zzbw;
import com.google.android.gms.internal.games_v2.zzcv;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Listener for sign-in success or failure events. */
public final class SignInCompleteListener implements OnCompleteListener<s5.b_2> {
  public final WorkerThread signIn;
  public final zzcv client;

  public SignInCompleteListener(WorkerThread activity, zzcv client) {
    this.signIn = activity;
    this.client = client;
  }

  @Override
  public final void onComplete(Task<s5.b_2> task) {
    WorkerThread signIn = this.signIn;
    // isSuccessful is tested first because getResult throws on a failed task.
    if (task.isSuccessful() && task.getResult().a) {
      final String clientId = signIn.serverClientId;

      // Authenticated: request server side access.
      zzbw.zzb();
      final zzay ch = zzay.zza(zzbw.zzc());
      final zzaq auth = zzaq.zza(zzbw.zzc());
      final zzcv client = new zzcv(ch, auth);
      client.requestServerSideAccess(clientId, false).addOnCompleteListener(
          new ServerAccessListener(signIn));
      return;
    }
    // Not authenticated: start the interactive sign-in flow.
    client.signIn().addOnCompleteListener(new BaseActivity(signIn, task));
  }
}
