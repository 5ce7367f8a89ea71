/*
 * Callable that runs one of two jobs, chosen by kind. Kind 0 returns a browser user agent: it
 * reads the "admob_user_agent" preferences of the first context, or of the second context when the
 * first is null, and falls back to WebSettings when the stored value is empty. Kind 1 looks up a
 * sync entry by query tag, applies a server-origin complete operation at the root path and returns
 * the resulting list.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.dataview.QueryEntry;
import app.dataview.QuerySpec;
import app.sync.Path;
import app.sync.QueryTag;
import app.sync.SyncManager;
import app.syncops.CompleteOperation;
import app.syncops.EventSource;

public final class CallableTask implements Callable {
    /**
     * Set to 0 by the two-Context constructor and to 1 by the sync constructor; any value other
     * than 0 reaches the default branch, which casts the fields to SyncManager and QueryTag.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    public CallableTask(Context firstArg, Context secondArg) {
        this.kind = 0;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public CallableTask(SyncManager manager, QueryTag tag) {
        this.kind = 1;
        this.secondArg = manager;
        this.firstArg = tag;
    }

    @Override
    public final Object call() {
        switch(this.kind) {
            case 0: {
                boolean cacheLocally = false;
                Context gmsContext = (Context)this.firstArg;
                Context context = (Context)this.secondArg;
                SharedPreferences preferences;
                // A non-null first context means its store is only read; a null first context
                // switches to the second context's store, which may then be written.
                if (gmsContext != null) {
                    DebugLog.debug("Attempting to read user agent from Google Play Services.");
                    preferences = gmsContext.getSharedPreferences("admob_user_agent", 0);
                } else {
                    DebugLog.debug("Attempting to read user agent from local cache.");
                    preferences = context.getSharedPreferences("admob_user_agent", 0);
                    cacheLocally = true;
                }

                String userAgent = preferences.getString("user_agent", "");
                // A missing key yields "" here, so both absent and empty stored values lead to the
                // WebSettings read, while a non-empty value is returned as it is.
                if (TextUtils.isEmpty(userAgent)) {
                    DebugLog.debug("Reading user agent from WebSettings");
                    userAgent = WebSettings.getDefaultUserAgent(context);
                    // Only the local store is written, so a value read from WebSettings while the
                    // first context is present is not cached.
                    if (cacheLocally) {
                        SharedPreferences.Editor editor = preferences.edit().putString("user_agent", userAgent);
                        editor.apply();
                        DebugLog.debug("Persisting user agent.");
                    }
                }

                return userAgent;
            }
            default: {
                SyncManager manager = (SyncManager)this.secondArg;
                QueryTag tag = (QueryTag)this.firstArg;
                QueryEntry entry = (QueryEntry)manager.entriesByTag.get(tag);
                List list;
                if (entry != null) {
                    manager.threadGuard.check();
                    QuerySpec spec = entry.spec;
                    EventSource source = new EventSource(EventSource.Origin.Server, spec, true);
                    Path root = Path.ROOT;
                    list = SyncManager.applyOperation(manager, entry, new CompleteOperation(source, root));
                } else {
                    // A tag with no entry applies no operation and yields an empty list.
                    list = Collections.EMPTY_LIST;
                }

                return list;
            }
        }
    }
}
