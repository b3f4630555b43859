/*
 * Starts runnables on RxJava schedulers and files each subscription in a CompositeDisposable kept
 * per owner key; dispose(key) cancels everything under that key at once. The map is touched only
 * inside the synchronized methods, so tasks can be added and keys disposed from any thread.
 */
package app.rxbus;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.rx.RxTaskInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs background tasks and keeps their subscriptions under an owner's key, so the owner can
 * dispose all of them at once.
 */
public final class TaskRunner {
    private static final Map<String, CompositeDisposable> DISPOSABLES = new HashMap<>();

    private TaskRunner() {
    }

    public static synchronized void addDisposable(String key, Disposable disposable) {
        CompositeDisposable disposables = DISPOSABLES.get(key);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            DISPOSABLES.put(key, disposables);
        }
        disposables.add(disposable);
    }

    public static synchronized void dispose(String key) {
        // The entry is removed, not only disposed, because a disposed CompositeDisposable also
        // disposes anything added to it later; the next addDisposable for the same key therefore
        // gets a fresh one.
        CompositeDisposable disposables = DISPOSABLES.remove(key);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Runs the task off the main thread: on a new thread at PRIORITY_IMMEDIATE, else on the computation pool.
     */
    public static void execute(String key, RxTaskInfo info, Runnable task) {
        // Completion is ignored and errors go to Logger.printException, so a throwing task ends
        // only its own subscription.
        addDisposable(key, Completable.fromRunnable(task)
                .subscribeOn(info.getPriority() == RxTaskInfo.PRIORITY_IMMEDIATE ? Schedulers.newThread() : Schedulers.computation())
                .subscribe(() -> { }, Logger::printException));
    }
}
