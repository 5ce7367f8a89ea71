/*
 * Sets up an App Check client. The constructor builds a token store backed by a SharedPreferences
 * file named from the app's persistence key, a TokenRefreshManager, and a start-up task begun on
 * the blocking executor. getToken waits for that task, then runs its continuation on the
 * lightweight executor. addListener keeps the refresh manager's listener count in step with both
 * listener lists, and pushes the cached token at once if it is still fresh. currentToken is the
 * state these paths share, and isCachedTokenValid checks it.
 */
package app.appcheck;

import android.content.Context;

import app.levels.GameTitleParser;

import appcore.AppInstance;

import checks.AppCheckClient;
import checks.TokenResult;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import executors.BackgroundExecutor;
import executors.BlockingExecutor;
import executors.LightweightExecutor;
import executors.ScheduledExecutor;

import heartbeat.HeartBeatSource;

import inject.ValueProvider;

import interop.TokenListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import lazy.LazyValue;

import work.TaskRunnable;

public final class AppCheckManager extends AppCheckClient {
    /**
     * Last token held in memory; while it is null, isCachedTokenValid reports false and new
     * listeners get nothing at once.
     */
    public CachedToken currentToken;
    public final Executor backgroundExecutor;
    public final Executor blockingExecutor;
    public final GameTitleParser clock;
    public final Executor lightweightExecutor;
    public final ArrayList listeners;
    public final TokenRefreshManager refresher;
    public final TokenStore store;
    public final ValueProvider<HeartBeatSource> storeProvider;
    /**
     * Task of the completion source handed to the TaskRunnable at construction; getToken chains
     * every request onto it.
     */
    public final Task<Void> initTask;
    public final ArrayList tokenListeners;

    public AppCheckManager(
            AppInstance app,
            ValueProvider<HeartBeatSource> provider,
            @BackgroundExecutor Executor executor,
            @LightweightExecutor Executor executor2,
            @BlockingExecutor Executor executor3,
            @ScheduledExecutor ScheduledExecutorService scheduledExecutorService) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(provider);
        this.storeProvider = provider;
        this.listeners = new ArrayList();
        this.tokenListeners = new ArrayList();
        Object sharedState = TokenStore.DEFAULT;
        app.checkNotDeleted();
        Context context = app.context;
        String packageName = app.getPersistenceKey();
        TokenStore tokenStore = new TokenStore();
        Preconditions.checkNotNull(context);
        // An empty persistence key is rejected here, before it becomes part of the preferences
        // file name.
        Preconditions.checkNotEmpty(packageName);
        tokenStore.sharedPreferences = new LazyValue(new SharedPrefsProvider(context, "com.google.firebase.appcheck.store." + packageName));
        this.store = tokenStore;
        app.checkNotDeleted();
        this.refresher = new TokenRefreshManager(context, this, executor2, scheduledExecutorService);
        this.backgroundExecutor = executor;
        this.lightweightExecutor = executor2;
        this.blockingExecutor = executor3;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The blocking executor runs the start-up work, so the constructor returns before that
        // work finishes.
        executor3.execute(new TaskRunnable(this, taskCompletionSource, 2));
        this.initTask = taskCompletionSource.getTask();
        this.clock = new GameTitleParser();
    }

    @Override // checks.AppCheckClient
    public final Task<TokenResult> getToken(boolean z) {
        // The continuation runs only after initTask completes, so no request is answered before
        // start-up work is done; the flag is passed through unchanged.
        return this.initTask.continueWithTask(this.lightweightExecutor, new GetTokenContinuation(this, z));
    }

    @Override // checks.AppCheckClient
    public final void addListener(TokenListener listener) {
        this.listeners.add(listener);
        TokenRefreshManager refreshManager = this.refresher;
        // The count covers both lists, and every branch ends by storing it: adding one listener to
        // empty lists leaves it at 1.
        int size = this.listeners.size() + this.tokenListeners.size();
        if (refreshManager.listenerCount == 0 && size > 0) {
            refreshManager.listenerCount = size;
        } else if (refreshManager.listenerCount > 0 && size == 0) {
            refreshManager.scheduler.getClass();
        }
        refreshManager.listenerCount = size;
        // A new listener receives the cached token straight away instead of waiting for the next
        // change.
        if (isCachedTokenValid()) {
            listener.onTokenChanged(GameDialogs.fromToken(this.currentToken));
        }
    }

    public final boolean isCachedTokenValid() {
        CachedToken token = this.currentToken;
        if (token != null) {
            // Expiry is receipt time plus lifetime: received at 1,000,000 ms with a 600,000 ms
            // lifetime gives 1,600,000; at now 1,250,000 the 350,000 ms left passes, and at
            // 1,400,000 the 200,000 left fails.
            long j = token.receivedAtMillis + token.expiresInMillis;
            this.clock.getClass();
            // valid only if more than five minutes remain
            if (j - System.currentTimeMillis() > 300000) {
                return true;
            }
        }
        return false;
    }
}
