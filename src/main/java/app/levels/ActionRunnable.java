package app.levels;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

import app.adview.JavascriptBridge;
import app.match.GameChatFragment;
import app.scheduling.Scheduler;
import app.tasks.ScheduledJob;

/**
 * Runs one of several actions chosen by type. Each branch casts first and second to its own types,
 * so the arguments must match the case picked.
 */
public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public ActionRunnable(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        com.google.android.gms.common.internal.h_2 accessor = null;
        Object firstArg = this.first;
        Object secondArg = this.second;
        switch (i) {
            // Reports failure code 7 with an async-timeout reason, then still completes the
            // callback with two empty lists and 0.
            case 0:
                ProfileScreen profileScreen = (ProfileScreen) firstArg;
                com.google.firebase.storage.p_2 callback = (com.google.firebase.storage.p_2) secondArg;
                zzie reason = zzie.EXECUTE_ASYNC_TIMEOUT;
                profileScreen.reportFailure(7, com.android.billingclient.api.b_2.k, reason);
                callback.c(new ListPairResult(zzbt.zzk(), zzbt.zzk(), 0));
                return;
            case 1:
                com.google.android.gms.common.api.internal.t0_2 coordinator = (com.google.android.gms.common.api.internal.t0_2) secondArg;
                zak response = (zak) firstArg;
                ConnectionResult connectionResult = response.b;
                // The resolved account is examined only when the sign-in result code is 0. Any
                // other code goes straight to the manager's failure path.
                if (connectionResult.b == 0) {
                    zav resolveResponse = response.c;
                    com.google.android.gms.common.internal.m_2.i(resolveResponse);
                    ConnectionResult connectionResult2 = resolveResponse.c;
                    // Sign-in can succeed while account resolution fails. That failure is reported
                    // the same way as a sign-in failure.
                    if (connectionResult2.b != 0) {
                        String valueOf = String.valueOf(connectionResult2);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        coordinator.l.b(connectionResult2);
                    } else {
                        com.google.android.gms.common.api.internal.i0_2 manager = coordinator.l;
                        IBinder iBinder = resolveResponse.b;
                        if (iBinder != null) {
                            int stubState = com.google.android.gms.common.internal.h_2.a_2.a;
                            // An in-process binder returns its local object. Otherwise the binder
                            // is wrapped in a proxy for the same interface.
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (queryLocalInterface instanceof com.google.android.gms.common.internal.h_2) {
                                accessor = (com.google.android.gms.common.internal.h_2) queryLocalInterface;
                            } else {
                                accessor = new com.google.android.gms.common.internal.b1_2(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
                            }
                        }
                        Set set = coordinator.d;
                        manager.getClass();
                        // Both the accessor and the scope set are required. A null binder leaves
                        // accessor null and ends in ConnectionResult(4).
                        if (accessor != null && set != null) {
                            manager.c = accessor;
                            manager.d = set;
                            // The accessor and set are stored either way. The remote service is
                            // requested now only when manager.e is set.
                            if (manager.e) {
                                manager.a.getRemoteService(accessor, set);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            manager.b(new ConnectionResult(4));
                        }
                    }
                } else {
                    coordinator.l.b(connectionResult);
                }
                // Reached on every path, so the sign-in client is always disconnected after
                // handling the response.
                coordinator.f.disconnect();
                return;
            case 2:
                Scheduler scheduler = (Scheduler) secondArg;
                // Cleared before the job runs, so a job that schedules a new pending job keeps it.
                scheduler.pendingJob = null;
                ((ScheduledJob) firstArg).run();
                return;
            case 3:
                ((JavascriptBridge) firstArg).client.webView.evaluateJavascript((String) secondArg, null);
                return;
            // Any type other than 0 to 3 lands here.
            default:
                ((GameChatFragment) secondArg).handleResult((BillingResult) firstArg);
                return;
        }
    }

    // Stores the two arguments in reverse order.
    public ActionRunnable(Object second, Object first, int type, boolean reversed) {
        this.type = type;
        this.second = second;
        this.first = first;
    }
}
