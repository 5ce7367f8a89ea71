/*
 * Broadcast receiver that marks the cached ad debug logging state as stale by clearing both flags
 * under the shared lock, then has LevelList refresh that state for the given context.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.adclient.AdDebugState;
import app.adclient.AdLogger;
import app.levels.LevelList;

public final class DebugLoggingReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object lock = AdDebugState.lock;
        synchronized(lock) {
            AdDebugState.checked = false;
            AdDebugState.enabled = false;
            AdLogger.log("Ad debug logging enablement is out of date.");
        }

        LevelList.updateAdDebugLogging(context);
    }
}
