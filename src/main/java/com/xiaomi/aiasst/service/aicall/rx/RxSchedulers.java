/*
 * Builds an ObservableTransformer that picks the subscription thread from an RxTaskInfo priority
 * and always delivers results on the Android main thread.
 */
package com.xiaomi.aiasst.service.aicall.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers(RxTaskInfo info) {
        // Valid priorities are 1 to 10 inclusive; 0 or 11 throws here, before any transformer
        // exists.
        if (info.getPriority() > 10 || info.getPriority() < 1) {
            throw new IllegalArgumentException("Priority should be between RxTaskInfo.PRIORITY_BACKGROUND " +
                    "and RxTaskInfo.PRIORITY_IMMEDIATE!");
        }

        // Priority 10 gets a new dedicated thread per subscription; 1 through 9 all share the
        // bounded computation pool, so they are not told apart.
        if (info.getPriority() == 10) {
            return upstream -> upstream
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return upstream -> upstream
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
