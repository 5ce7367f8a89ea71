/*
 * The first call to register registers one receiver, an a1_2 built with this object, for
 * screen-on, screen-off and user-present broadcasts. Later calls return early because registered
 * stays true. register also records the enabled flag, which decides how unregister behaves. Both
 * methods synchronize on the instance.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.internal.ads.zzbcl;

import java.util.WeakHashMap;

import app.ads.a1_2;

public final class ScreenStateReceiver {

    public final WeakHashMap receivers = new WeakHashMap<>();
    public final a1_2 receiver = new a1_2(this);

    public boolean enabled;
    public Context appContext;
    public boolean registered = false;

    @SuppressLint("UnprotectedReceiver")
    public final synchronized void register(Context context) {
        if (this.registered) {
            return;
        }
        // The application context is preferred so the registration is not tied to the caller's
        // context; a null result falls back to the given context.
        this.appContext = context.getApplicationContext();
        if (this.appContext == null) {
            this.appContext = context;
        }
        zzbcl.zza(this.appContext);
        // enabled is read only here, so unregister called before any register sees false and
        // unregisters through the context.
        this.enabled = ((Boolean) x3.u_2.d.c.zza(zzbcl.zzdU)).booleanValue();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");

        // The a3.x0_2 path needs both the zzkR flag and API 33 or later; otherwise the receiver is
        // registered directly on appContext.
        boolean notExportedFlag = ((Boolean) x3.u_2.d.c.zza(zzbcl.zzkR)).booleanValue()
                && Build.VERSION.SDK_INT >= 33;
        if (notExportedFlag) {
            a3.x0_2.d(this.appContext, this.receiver, intentFilter);
        } else {
            this.appContext.registerReceiver(this.receiver, intentFilter);
        }

        this.registered = true;
    }

    public final synchronized void unregister(Context context, BroadcastReceiver receiver) {
        // When enabled, only the map entry is dropped and any context registration stays in place.
        if (this.enabled) {
            this.receivers.remove(receiver);
        } else {
            context.unregisterReceiver(receiver);
        }
    }
}
