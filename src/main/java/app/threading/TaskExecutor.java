/*
 * Process-wide executor singleton that forwards disk I/O, main-thread posting and main-thread
 * checks to a replaceable delegate. The delegate starts as a built-in default and can be swapped
 * at runtime. The two static Executor views route runnables through the singleton, so they follow
 * whichever delegate is current.
 */
package app.threading;

import java.util.concurrent.Executor;

public class TaskExecutor extends AutoPickupManager2 {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile TaskExecutor instance;
    private static final Executor mainThreadExecutor = runnable -> executeOnMain(runnable);
    private static final Executor diskExecutor = runnable -> executeOnDisk(runnable);

    private final AutoPickupManager2 defaultExecutor = new DefaultExecutor();

    private AutoPickupManager2 delegate = this.defaultExecutor;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        // The fast path skips locking once the instance exists; the second check inside the lock
        // stops two threads from each creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    private static void executeOnMain(Runnable runnable) {
        getInstance().postToMainThread(runnable);
    }

    private static void executeOnDisk(Runnable runnable) {
        getInstance().executeOnDiskIO(runnable);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        this.delegate.executeOnDiskIO(runnable);
    }

    public void setDelegate(AutoPickupManager2 autoPickupManager2) {
        // Passing null restores the built-in default instead of leaving no delegate.
        if (autoPickupManager2 == null) {
            autoPickupManager2 = this.defaultExecutor;
        }
        this.delegate = autoPickupManager2;
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.delegate.postToMainThread(runnable);
    }
}
