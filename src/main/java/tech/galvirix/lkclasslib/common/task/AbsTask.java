package tech.galvirix.lkclasslib.common.task;

import tech.galvirix.lkclasslib.common.Callback;

/**
 * A piece of background work run by a TaskController; doBackground gives its result.
 */
public abstract class AbsTask<ResultType> implements Callback.Cancelable {

    private volatile boolean cancelled;

    protected abstract ResultType doBackground() throws Throwable;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
