/*
 * When run, it wraps the runnable and job in a TaskRunnable and hands that to the pair's
 * ExecutorService. The runnable itself therefore executes later on a pool thread, not inside this
 * run call.
 */
package task.executors;

import wrappers.TaskRunnable;

import java.util.concurrent.ExecutorService;

public final class ExecuteRunnableTask implements Runnable {

    public final ExecutorPair executor;
    public final Runnable runnable;
    public final ExecutorContext.Job task;

    public ExecuteRunnableTask(ExecutorPair executor, Runnable runnable, ExecutorContext.Job task) {
        this.executor = executor;
        this.runnable = runnable;
        this.task = task;
    }

    @Override
    public final void run() {

        Runnable taskRunnable = new TaskRunnable(runnable, task, 5);
        ExecutorService executor = this.executor.executor;

        executor.execute(taskRunnable);
    }
}
