/*
 * Declares how runnables are posted, delayed or removed, and how AbsTask instances are started
 * asynchronously, synchronously, or as a group reported through a GroupCallback that returns a
 * Cancelable.
 */
package tech.galvirix.lkclasslib.common;

import tech.galvirix.lkclasslib.common.task.AbsTask;

public interface TaskController {

    void post(Runnable action);

    void autoPost(Runnable action);

    void postDelayed(Runnable action, long delayMillis);

    void removeCallbacks(Runnable action);

    void run(final Runnable task);

    <T> AbsTask<T> start(AbsTask<T> task);

    <T> T startSync(AbsTask<T> task) throws Throwable;

    <T extends AbsTask<?>> Callback.Cancelable startTasks(final Callback.GroupCallback<T> groupCallback, final T... taskArr);
}
