/*
 * Runs one load of every AI call log on RxJava's io scheduler and hands the list to the callback
 * on the Android main thread. Errors go to the logger instead of the callback, so a failed search
 * never calls onResult.
 */
package search;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads all AI call logs off the main thread for a search and hands them over on the main thread.
 * A new search or cancel() drops the result of the one before.
 */
public class SearchTask {
    private Disposable disposable;

    public interface Callback {
        void onResult(List result);
    }

    public void search(Callback callback) {
        // The previous subscription is disposed first, so an older, slower load can never deliver
        // its result after a newer search has started.
        cancel();
        disposable = Observable.fromCallable(() -> (List) AiCallLogManager.getAllAiCallLogs())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, Logger::printException);
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
