/*
 * Makes threads from the platform default factory, each running its task inside a
 * PrioritizedRunnable given this factory. Threads are named namePrefix plus " Thread #" and a
 * number. The counter is per factory and atomic, so threads made at the same time still get
 * distinct numbers, starting at 0.
 */
package task.executors;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import threads.PrioritizedRunnable;

public final class NamedThreadFactory implements ThreadFactory {

    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;
    public final AtomicLong threadCounter = new AtomicLong();

    public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public final Thread newThread(Runnable r) {

        PrioritizedRunnable prioritizedRunnable =
                new PrioritizedRunnable(this, r, 3);
        // Priority and policy are not applied in this method. The factory passes itself to
        // PrioritizedRunnable, which can read both public fields.
        Thread thread = DEFAULT_FACTORY.newThread(prioritizedRunnable);

        Locale locale = Locale.ROOT;
        long threadNumber = threadCounter.getAndIncrement();
        thread.setName(namePrefix + " Thread #" + threadNumber);

        return thread;
    }
}
