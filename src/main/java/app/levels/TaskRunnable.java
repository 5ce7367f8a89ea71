/*
 * Runs one of three deferred jobs chosen by type. Type 0 reports an async billing timeout and
 * forwards zzbt.zzk() through a MultiCallback. Type 1 sends a request either straight through the
 * service dispatcher or on an executor. Any other value starts a Firebase token refresh for the
 * app named by first, and the two-argument constructor sets type 2 for this case.
 */
package app.levels;

import android.content.Context;

import com.google.android.gms.internal.ads.zzgcs;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;

import app.ads.RequestHolder;
import app.ads.RequestTask;
import app.authrefresh.RefreshFailureListener;
import app.authrefresh.TokenRefresher;
import app.firebase.FirebaseAppRegistry;
import app.services.ServiceRegistry;

public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int type;

    public TaskRunnable(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    public TaskRunnable(TokenRefresher refresher, String str) {
        this.type = 2;
        this.second = refresher;
        com.google.android.gms.common.internal.m_2.e(str);
        this.first = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ProfileScreen profileScreen = (ProfileScreen) this.first;
                MultiCallback multiCallback = (MultiCallback) this.second;
                zzie reason = zzie.EXECUTE_ASYNC_TIMEOUT;
                // The failure is reported with EXECUTE_ASYNC_TIMEOUT as the reason before the
                // callback receives its purchases.
                profileScreen.reportFailure(9, com.android.billingclient.api.b_2.k, reason);
                multiCallback.forwardPurchases(zzbt.zzk());
                return;
            case 1:
                RequestHolder requestHolder = (RequestHolder) this.first;
                Executor executor = (zzgcs) this.second;
                ServiceRegistry registry = ServiceRegistry.INSTANCE;
                Context context = requestHolder.context;
                // When the dispatcher reports the action unavailable, it is dispatched at once.
                // Otherwise a RequestTask wraps the holder and runs on the executor.
                if (!registry.dispatcher.isAvailable(context, requestHolder.action, requestHolder.extras)) {
                    registry.dispatcher.dispatch(context, requestHolder.action, requestHolder.extras);
                    return;
                } else {
                    executor.execute(new RequestTask(requestHolder, 0));
                    return;
                }
            default:
                FirebaseAuth firebaseAuthInstance = FirebaseAuth.getInstance(FirebaseAppRegistry.get((String) this.first));
                // Nothing happens when field f is null. Otherwise b(true) is called, the start is
                // logged, and a RefreshFailureListener holding this runnable is attached to the
                // returned task.
                if (firebaseAuthInstance.f != null) {
                    Task taskB = firebaseAuthInstance.b(true);
                    TokenRefresher.LOGGER.debug("Token refreshing started");
                    taskB.addOnFailureListener(new RefreshFailureListener(this));
                    return;
                }
                return;
        }
    }
}
