/*
 * Runs one server check at a time for a name. request cancels any earlier call, subscribes on the
 * io scheduler and delivers on the main thread. There onResult turns the answer into accepted or
 * rejected, and any error becomes onFailed. The callback field is read only at delivery time, so
 * replacing or nulling it also affects a request already under way. Call release when the owner
 * goes away.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.CheckAntiTrashBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks a custom name with the server's text check (HttpConstant.getAntiTrashStatus), as the
 * word editors do, and tells the callback on the main thread whether the name may be used.
 */
public class NameRequester {
    public interface Callback {
        void onAccepted(String name);

        /** The server refused the name; hint says why. */
        void onRejected(String hint);

        void onFailed();
    }

    private Callback callback;
    private Disposable disposable;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void request(String name) {
        // Releasing first means an answer for an older name can never arrive after a newer
        // request.
        release();
        disposable = HttpConstant.getInstance().getAntiTrashStatus(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onResult(name, bean), error -> {
                    Logger.w("name check failed: " + error.getMessage());
                    if (callback != null) {
                        callback.onFailed();
                    }
                });
    }

    private void onResult(String name, CheckAntiTrashBean bean) {
        CheckAntiTrashBean.MsgBean msg = bean.getMsg();
        // A missing msg block produces no callback at all, neither accept nor fail.
        if (callback == null || msg == null) {
            return;
        }
        // A true status means the server refused the text.
        if (msg.isStatus()) {
            callback.onRejected(msg.getHint());
        } else {
            callback.onAccepted(name);
        }
    }

    /** Drops a request still under way, so its answer reaches nobody. */
    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
