/*
 * Runnable that carries two untyped objects and performs one of four actions, chosen by kind. It
 * prepares or dispatches an ad session request, evaluates a script in a web view, raises a batch
 * of view events with optional debug logging, or sets a window background. What primary and
 * secondary hold depends on kind, so the constructor arguments must match the casts in run.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.internal.ads.zzgcs;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import ads.CallbackHolder;
import app.adcore.AdServices;
import app.adoverlay.BackgroundTask;
import app.adweb.ScriptRunner;
import app.dataview.ViewEvent;
import app.log.TaggedLogger;

public final class MultiTaskRunner implements Runnable {
    public final int kind;
    public final Object secondary;
    public final Object primary;

    public MultiTaskRunner(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        switch(kind) {
        case 0:
            RequestHolder holder = (RequestHolder) primary;
            Executor executor = (zzgcs) secondary;
            AdServices services = AdServices.INSTANCE;
            SessionManager manager = services.sessionManager;
            Context context = holder.context;
            // When the session manager is not ready for this context, data and flags, it is only
            // prepared and nothing is dispatched in this run; only a ready session queues a
            // DispatchRunnable on the executor.
            if (!manager.isReady(context, holder.data, holder.flags)) {
                services.sessionManager.prepare(context, holder.data, holder.flags);
            } else {
                executor.execute(new DispatchRunnable(holder, 0));
            }
            break;
        case 1:
            ScriptRunner runner = (ScriptRunner) primary;
            String script = (String) secondary;
            runner.view.webView.evaluateJavascript(script, null);
            break;
        case 2:
            CallbackHolder callbacks = (CallbackHolder) secondary;
            ArrayList events = (ArrayList) primary;
            int size = events.size();
            int i = 0;

            // Events are raised in list order, and the size is read once before the loop starts.
            while (i < size) {
                ViewEvent event = (ViewEvent) events.get(i);
                i++;
                if (((TaggedLogger) callbacks.source).isDebugEnabled()) {
                    TaggedLogger logger = (TaggedLogger) callbacks.source;
                    logger.debug(null, "Raising " + event.toString());
                }

                event.raise();
            }
            break;
        default:
            ((BackgroundTask) this.primary).overlay.activity.getWindow().setBackgroundDrawable((BitmapDrawable) this.secondary);
        }

    }

    /**
     * Always sets kind 2, so callers raising view events need no explicit kind.
     */
    public MultiTaskRunner(CallbackHolder secondary, ArrayList primary) {
        this.kind = 2;
        this.secondary = secondary;
        this.primary = primary;
    }
}
