/*
 * Wraps one shared-sound request. load subscribes on the io scheduler, delivers on the main thread
 * and hands either the bean's context list or onFailed to the listener given to that call. reset
 * and release perform the same cancel.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the shared voices (HttpConstant.getShareSound) for the older voice picker and hands the
 * groups to the listener on the main thread.
 */
public class ToneLoader {
    public interface Listener {
        void onLoaded(List<ShareSoundsBean.ContextDTO> groups);

        void onFailed();
    }

    private Disposable request;

    public void load(Listener listener) {
        // The stored handle is replaced, not disposed; call reset before a new load if an earlier
        // one must not answer.
        request = HttpConstant.getInstance().getShareSound()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> listener.onLoaded(bean.getContext()), error -> {
                    Logger.w("share sounds load failed: " + error.getMessage());
                    listener.onFailed();
                });
    }

    /** Drops a load still under way, so only the next one answers. */
    public void reset() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    public void release() {
        reset();
    }
}
