/*
 * Provider whose zzb asks the wrapped zzche for a Context on every call and builds a new object
 * from it: kind 0 yields a Searcher, and any other kind yields a WebViewProvider.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzche;
import com.google.android.gms.internal.ads.zzher;

import app.adweb.WebViewProvider;

public final class ContextProviderFactory implements zzher {
    public final int kind;
    public final zzche factory;

    public ContextProviderFactory(zzche factory, int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object zzb() {
        switch(this.kind) {
            case 0: {
                Context context = this.factory.zza();
                return new Searcher(context);
            }
            default: {
                Context context = this.factory.zza();
                return new WebViewProvider(context);
            }
        }
    }
}
