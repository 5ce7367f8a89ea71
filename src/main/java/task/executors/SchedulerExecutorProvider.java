/*
 * Creates the single scheduler thread, named "Firebase Scheduler Thread #0" for the first thread,
 * at default priority and with no StrictMode policy. Unlike the other providers it returns the
 * ScheduledExecutorService itself, and scheduled tasks run one at a time on that thread.
 */
package task.executors;

import android.os.Process;
import android.os.StrictMode;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import providers.Provider;

public final class SchedulerExecutorProvider implements Provider {

    @Override
    public final Object get() {

        StrictMode.ThreadPolicy threadPolicy = null;

        String namePrefix = "Firebase Scheduler";
        int priority = Process.THREAD_PRIORITY_DEFAULT;

        ThreadFactory schedulerThreadFactory = new NamedThreadFactory(namePrefix, priority, threadPolicy);

        ScheduledExecutorService schedulerThreadPool =
                Executors.newSingleThreadScheduledExecutor(schedulerThreadFactory);

        return schedulerThreadPool;
    }
}
