package app.cta;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ExecutorUtil {

    private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "thread_pool thread:" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Each call builds a new single-thread executor, but all share one 10-slot queue and one
     * thread factory. Pending tasks from every executor compete for those slots, and the default
     * policy rejects a task when they are full. Thread numbers run from 0 across all executors.
     */
    public static ThreadPoolExecutor newExecutor() {
        return new ThreadPoolExecutor(1, 1, 10000, TimeUnit.SECONDS, ExecutorUtil.workQueue, ExecutorUtil.threadFactory);
    }

}
