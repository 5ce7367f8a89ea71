/*
 * Calling it submits the callable, wrapped with the job in a TaskRunnable, to the pair's
 * ExecutorService and returns the resulting Future at once. The result is that Future, not the
 * callable's value, which arrives later through it.
 */
package task.executors;

import wrappers.TaskRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class SubmitCallableTask implements Callable {

    public final ExecutorPair executor;
    public final Callable callable;
    public final ExecutorContext.Job task;

    public SubmitCallableTask(ExecutorPair executor, Callable callable, ExecutorContext.Job task) {
        this.executor = executor;
        this.callable = callable;
        this.task = task;
    }

    @Override
    public final Object call() {

        Future future;
        Callable taskCallable = new TaskRunnable(callable, task, 6);
        ExecutorService executor = this.executor.executor;

        future = executor.submit(taskCallable);

        return future;
    }
}
