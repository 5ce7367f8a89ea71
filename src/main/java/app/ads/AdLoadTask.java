/*
 * Runs an ad-unit ping as a worker-thread task. The constructor resolves the request body through
 * the shared AdServices helper and wraps the result in a PingSender. When zza runs with a
 * listener, it hands that sender to a zzfiq built from the listener's client. Without a listener,
 * it asks the sender to handle the ad unit id on its own.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbzw;
import com.google.android.gms.internal.ads.zzfiq;

import app.adclient.PingClient;
import app.adclient.PingConfig;
import app.adclient.PingSender;
import app.adcore.AdServices;

public final class AdLoadTask extends WorkerThread {
    public final String adUnitId;
    public final PingConfig listener;
    public final PingSender response;

    public AdLoadTask(Context context, String body, String adUnitId, PingConfig listener) {
        super();
        this.response = new PingSender(AdServices.INSTANCE.helper.resolve(context, body));
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public final void zza() {
        String adUnitId = this.adUnitId;
        PingSender response = this.response;
        PingConfig listener = this.listener;
        PingClient client;
        zzfiq request;
        // A null listener skips building zzfiq entirely, so no client takes part and only the
        // sender sees the ad unit id.
        if (listener != null) {
            client = listener.client;
            request = new zzfiq(client, response, zzbzw.zze, null);
            request.zzd(adUnitId);
        } else {
            response.zza(adUnitId);
        }

    }
}
