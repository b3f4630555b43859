/*
 * Static front to one scheduled pool that the whole app shares. Immediate and delayed tasks go to
 * the same pool, and postDelayed and executeDelayed are aliases of schedule.
 */
package executor;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared background thread pool of the app.
 */
public final class BackgroundExecutor {
    /**
     * At most four tasks run at once and the rest wait in the queue. The threads are daemons, so
     * they do not keep the process alive, and all share one name until nameThread renames one.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, r -> {
        Thread thread = new Thread(r, "BackgroundExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void schedule(Runnable runnable, long delay, TimeUnit unit) {
        // The resulting future is not returned, so a scheduled task cannot be cancelled through
        // this class.
        EXECUTOR.schedule(runnable, delay, unit);
    }

    public static void postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        schedule(runnable, delay, unit);
    }

    public static void executeDelayed(Runnable runnable, long delay, TimeUnit unit) {
        schedule(runnable, delay, unit);
    }

    public static void nameThread(String name, Thread thread) {
        if (thread != null) {
            thread.setName(name);
        }
    }

    /** Called by a task when its work on the given thread is done. */
    public static void release(String tag, Thread thread) {
        // Only logs the release; the thread is not stopped, renamed or returned anywhere.
        Logger.i(tag + " released " + (thread == null ? "null" : thread.getName()));
    }
}
