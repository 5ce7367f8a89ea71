package task.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import workers.ReleaseRunnable;

/** Runs queued tasks on the given executor, at most {@code concurrency} of them at a time. */
public final class LimitedConcurrencyExecutor implements Executor {

    /**
     * Fair, with one permit per task allowed in flight. A dispatched task keeps its permit, and
     * within drainQueue a permit is returned only when a poll finds the queue empty.
     */
    public final Semaphore semaphore;
    public final java.util.concurrent.Executor executor;
    public final java.util.concurrent.LinkedBlockingQueue<Runnable> queue =
            new java.util.concurrent.LinkedBlockingQueue<>();

    public LimitedConcurrencyExecutor(java.util.concurrent.Executor executor, int concurrency) {

        boolean condition = concurrency > 0;
        if (!condition) {
            throw new IllegalArgumentException("concurrency must be positive.");
        }

        this.executor = executor;
        this.semaphore = new Semaphore(concurrency, true);
    }

    /**
     * Dispatches queued tasks while permits remain. For example, with concurrency 2 and three
     * quick executes, two go to the executor and the third waits in the queue until a permit is
     * returned.
     */
    public final void drainQueue() {

        Semaphore semaphore = this.semaphore;

        while (semaphore.tryAcquire()) {

            Runnable taskRunnable = this.queue.poll();
            if (taskRunnable == null) {
                // Returning the permit here matters: otherwise each empty poll would lose one slot
                // for good.
                semaphore.release();
                return;
            }

            Runnable releaseTaskRunnable = new ReleaseRunnable(this, taskRunnable, 1);
            java.util.concurrent.Executor executor = this.executor;

            executor.execute(releaseTaskRunnable);
        }
    }

    @Override
    public final void execute(Runnable runnable) {

        boolean challenge = this.queue.offer(runnable);
        this.drainQueue();
    }
}
