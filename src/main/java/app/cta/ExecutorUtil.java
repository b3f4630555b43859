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
     * Each call builds a new single-thread executor with its own 10-slot queue, and all share one
     * thread factory. Pending tasks of an executor wait in its queue, and the default
     * policy rejects a task when it is full. Thread numbers run from 0 across all executors.
     */
    public static ThreadPoolExecutor newExecutor() {
        return new ThreadPoolExecutor(1, 1, 10000, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), ExecutorUtil.threadFactory);
    }

}
