/*
 * Holds an executor pair, a runnable, a delay and a time unit. On schedule, it posts a wrapper
 * built from the pair, the runnable and the given job to the pair's scheduler, to fire once after
 * that delay.
 */
package task.executors;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedScheduleTask implements ExecutorContext.Scheduling {

    public final ExecutorPair executor;
    public final Runnable runnable;
    public final long delay;
    public final TimeUnit unit;

    public DelayedScheduleTask(ExecutorPair executor, Runnable runnable, long delay, TimeUnit unit) {
        this.executor = executor;
        this.runnable = runnable;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(ExecutorContext.Job task) {

        Runnable taskScheduled = new androidx.emoji2.text.g_2(executor, runnable, task, 2);
        ScheduledExecutorService scheduler = executor.scheduler;
        ScheduledFuture scheduledFuture = scheduler.schedule(taskScheduled, delay, unit);

        // Cancelling this future before the delay ends keeps the wrapper from running.
        return scheduledFuture;
    }
}
