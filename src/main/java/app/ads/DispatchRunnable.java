/*
 * Runs one of several deferred tasks chosen by kind, casting the stored target to the type that
 * kind expects. Kind 0 refreshes debug signals for a request's context. Kind 1 sends "0" to a
 * session's listener, then closes the session. Kind 2 reports a ConnectionResult with code 4. Kind
 * 3 drains a WebSocketWriter's queue into its channel. Any other kind calls zze(1) on an ads
 * callback. An IOException is handled by treating the target as a WebSocketWriter and tearing down
 * its client, and an InterruptedException ends the task silently.
 */
package app.ads;

import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzbww;

import app.logging.AdLogger;
import app.messaging.MessageSession;
import app.services.AdRegistry;
import app.websocket.WebSocketClient;
import app.websocket.WebSocketException;
import app.websocket.WebSocketWriter;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    RequestHolder holder = (RequestHolder) this.target;
                    // Throws a NullPointerException here if the holder is null, before the
                    // registry is touched.
                    holder.getClass();
                    AdRegistry.instance.debugSignals.refresh(holder.context);
                    return;
                case 1:
                    MessageSession session = (MessageSession) this.target;
                    MessageSession.Listener listener = session.listener;
                    // The session is closed only when a listener is present; with no listener it
                    // is left as is.
                    if (listener != null) {
                        listener.onMessage("0");
                        session.close();
                    }
                    return;
                case 2:
                    ((com.google.android.gms.common.api.internal.t0_2) this.target).l.b(new ConnectionResult(4));
                    return;
                case 3:
                    WebSocketWriter writer = (WebSocketWriter) this.target;
                    // Each take() blocks until a buffer is queued. An interrupt during that wait
                    // throws InterruptedException, which skips the flush below.
                    while (!writer.stopped && !Thread.interrupted()) {
                        writer.channel.write((ByteBuffer) writer.queue.take());
                    }
                    // flush whatever is still queued after stopping
                    for (int i = 0, remaining = writer.queue.size(); i < remaining; i++) {
                        writer.channel.write((ByteBuffer) writer.queue.take());
                    }
                    return;
                default:
                    zzbww callback = (zzbww) this.target;
                    if (callback != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            callback.zze(1);
                            return;
                        } catch (RemoteException e) {
                            AdLogger.logError("#007 Could not call remote method.", e);
                            return;
                        }
                    } else {
                        return;
                    }
            }
        } catch (IOException e) {
            WebSocketClient client = ((WebSocketWriter) this.target).client;
            client.listener.onError(new WebSocketException("IO Exception", e));
            // The client disconnects only from the CONNECTED state, but shutdown runs in every
            // case after the listener hears the error.
            if (client.state == WebSocketClient.State.CONNECTED) {
                client.disconnect();
            }
            client.shutdown();
        } catch (InterruptedException unused) {
        }
    }
}
