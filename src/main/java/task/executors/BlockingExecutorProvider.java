/*
 * Creates the blocking executor pair. It is a cached pool whose threads, named "Firebase Blocking
 * Thread #n" with priority 11 and no StrictMode policy, are made on demand, paired with the
 * scheduler from ExecutorsRegistrar.
 */
package task.executors;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import providers.Provider;

public final class BlockingExecutorProvider implements Provider {

    @Override
    public final Object get() {

        StrictMode.ThreadPolicy threadPolicy = null;

        String namePrefix = "Firebase Blocking";
        int priority = 11;

        ThreadFactory blockingThreadFactory = new NamedThreadFactory(namePrefix, priority, threadPolicy);

        // A cached pool has no thread limit: each task starts a new thread unless an idle one
        // exists, and idle threads end after sixty seconds.
        ExecutorService blockingThreadPool = Executors.newCachedThreadPool(blockingThreadFactory);

        ScheduledExecutorService handleOfScheduler =
                ExecutorsRegistrar.d.get();

        ExecutorPair blockingExecutorPair = new ExecutorPair(blockingThreadPool, handleOfScheduler);

        return blockingExecutorPair;
    }
}
