package tech.galvirix.lkclasslib.common.task;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed thread pool whose waiting work runs in the order it came (fifo) or newest first.
 */
public class PriorityExecutor implements Executor {

    private static final int KEEP_ALIVE_SECONDS = 1;

    private static final AtomicLong SEQ = new AtomicLong(0);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "lk-priority#" + count.getAndIncrement());
        }
    };

    private final ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * @param poolSize threads kept running
     * @param isFIFO   true: waiting work runs in the order it came; false: the newest first
     */
    public PriorityExecutor(int poolSize, final boolean isFIFO) {
        Comparator<Runnable> order = new Comparator<Runnable>() {
            @Override
            public int compare(Runnable a, Runnable b) {
                long left = ((QueuedRunnable) a).seq;
                long right = ((QueuedRunnable) b).seq;
                return isFIFO ? Long.compare(left, right) : Long.compare(right, left);
            }
        };
        mThreadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, order), THREAD_FACTORY) {
            /**
             * The queue holds wrappers: a caller removes the Runnable it passed to execute.
             */
            @Override
            public boolean remove(Runnable task) {
                for (Runnable queued : getQueue()) {
                    if (queued == task || ((QueuedRunnable) queued).runnable == task) {
                        return super.remove(queued);
                    }
                }
                return false;
            }
        };
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(new QueuedRunnable(runnable));
    }

    /**
     * A Runnable with its place in the queue.
     */
    private static final class QueuedRunnable implements Runnable {
        final long seq;
        final Runnable runnable;

        QueuedRunnable(Runnable runnable) {
            this.runnable = runnable;
            this.seq = SEQ.getAndIncrement();
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
