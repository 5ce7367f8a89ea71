/*
 * Opens the stored URI through a browser intent when zza is called. It builds the intent from the
 * session the callback supplies and targets the package that zzhfk picks for the context. It then
 * starts the activity with the intent's options and passes the context back to the callback as an
 * Activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbdl;
import com.google.android.gms.internal.ads.zzbdm;
import com.google.android.gms.internal.ads.zzhfk;

import app.browser.BrowserIntent;
import app.browser.BrowserSession;
import app.compat.ContextHelper;

public final class IntentLauncher implements zzbdl {
    public final zzbdm callback;
    public final Context context;
    public final Uri uri;

    public IntentLauncher(zzbdm callback, Context context, Uri uri) {
        this.callback = callback;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void zza() {
        zzbdm callback = this.callback;
        BrowserSession session = callback.zza();
        BrowserIntent.Builder builder = new BrowserIntent.Builder(session);
        BrowserIntent browserIntent = builder.build();
        Intent intent = browserIntent.intent;
        Context context = this.context;
        String packageName = zzhfk.zza(context);
        intent.setPackage(packageName);
        intent.setData(this.uri);
        Bundle options = browserIntent.options;
        ContextHelper.startActivity(context, intent, options);
        // The cast requires the constructor's context to be an Activity; any other context throws
        // ClassCastException after the activity has already been started.
        callback.zzf((Activity) this.context);
    }
}
