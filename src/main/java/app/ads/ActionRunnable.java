package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.ads2.TimerState;
import app.logging.AdLogger;
import app.services.AdRegistry;

/**
 * Runs one of several actions chosen by kind; target must match the cast for that kind.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RequestHolder holder = (RequestHolder) this.target;
                holder.process(holder.context);
                return;
            case 1:
                RequestHolder request = (RequestHolder) this.target;
                DebugSignalLinker linker = AdRegistry.instance.debugSignals;
                String linkId = request.linkId;
                String linkToken = request.linkToken;
                String linkData = request.linkData;
                // Read before the link state changes, so notifyLinked runs only on a change from
                // unlinked to linked.
                boolean wasLinked = linker.isLinked();
                Context context = request.context;
                boolean linked = linker.checkLinked(context, linkId, linkToken);
                // The new state is written under the linker's lock.
                synchronized (linker.lock) {
                    linker.linked = linked;
                }
                if (linker.isLinked()) {
                    // Needs non-empty link data; with empty data the device is still reported as
                    // linked but nobody is notified.
                    if (!wasLinked && !TextUtils.isEmpty(linkData)) {
                        linker.notifyLinked(context, linkToken, linkData, linkId);
                    }
                    AdLogger.logInfo("Device is linked for debug signals.");
                    DebugSignalLinker.showMessage(context, "The device is successfully linked for troubleshooting.", false, true);
                    return;
                }
                // An unlinked result starts the linking flow instead of showing the message.
                linker.startLinking(context, linkId, linkToken);
                return;
            default:
                TimerState timerState = (TimerState) this.target;
                timerState.handler.handle(timerState.value);
                return;
        }
    }
}
