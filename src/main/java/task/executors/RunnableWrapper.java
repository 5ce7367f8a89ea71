/*
 * Forwards run and toString to the wrapped runnable, so the wrapper describes itself exactly as
 * the source does.
 */
package task.executors;

public final class RunnableWrapper implements Runnable {

    public final Runnable source;

    public RunnableWrapper(Runnable source) {
        this.source = source;
    }

    @Override
    public final void run() {
        source.run();
    }

    @Override
    public final String toString() {
        return source.toString();
    }
}
