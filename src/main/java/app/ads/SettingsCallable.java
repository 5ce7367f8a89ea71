/*
 * A Callable that does one of two jobs, chosen by kind. For kind 0, it configures the WebSettings
 * in target for ad content, using the Context in argument for the database location, and returns
 * TRUE. For any other kind, it asks the ClickSignalSource in target for click signals for the
 * string in argument and returns that result.
 */
package app.ads;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzbcl;

import app.client.ClientConfig;
import app.signals.ClickSignalSource;

import java.util.concurrent.Callable;

public final class SettingsCallable implements Callable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public SettingsCallable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (i) {
            case 0:
                WebViewConfig config = AdWebViews.config;
                ((WebSettings) target).setDatabasePath(((Context) argument).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
                ((WebSettings) target).setDatabaseEnabled(true);
                ((WebSettings) target).setDomStorageEnabled(true);
                ((WebSettings) target).setDisplayZoomControls(false);
                ((WebSettings) target).setBuiltInZoomControls(true);
                ((WebSettings) target).setSupportZoom(true);
                // Text zoom is pinned to 100 percent only when this client config flag is true.
                // Otherwise the WebView keeps its current text zoom.
                if (((Boolean) ClientConfig.instance.flags.zza(zzbcl.zzaV)).booleanValue()) {
                    ((WebSettings) target).setTextZoom(100);
                }
                ((WebSettings) target).setAllowContentAccess(false);
                // Kind 0 always returns TRUE when it completes, so the caller learns of a failure
                // only through an exception thrown from call().
                return Boolean.TRUE;
            default:
                return ((ClickSignalSource) target).getClickSignals((String) argument);
        }
    }
}
