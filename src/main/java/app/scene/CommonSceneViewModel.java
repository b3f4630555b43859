/*
 * Fetches the list of common reply scenes on the IO scheduler, wraps each item in
 * CommonSceneReply, and publishes the list through scenes. It also sends single-scene updates.
 * Load failures show a toast and post null. Update failures toast only for ApiException and then
 * reload the whole list. Each request kind keeps one subscription, which is disposed before a
 * replacement starts and again in onCleared.
 */
package app.scene;

import app.AppBootstrap;
import app.ResourceIds;
import app.api.ApiException;
import app.base.BaseViewModel;
import app.cta.ToastUtil;
import editing.EditReplyArgs;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.CommonRespResult;
import com.xiaomi.aiasst.service.aicall.api.bean.NetCommonScene;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPostScene;
import com.xiaomi.aiasst.service.aicall.settings.reply.scene.CommonSceneReply;
import com.xiaomi.aiasst.service.aicall.utils.RequestUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

public class CommonSceneViewModel extends BaseViewModel {
    private EditReplyArgs listener;
    private Disposable loadSubscription;
    /**
     * Holds the list of replies, or null before the first load and after a failed one.
     * loadCommonScenes treats a non-null value as already loaded.
     */
    public final MutableLiveData scenes = new MutableLiveData();
    private Disposable updateSubscription;

    private void handleSceneResponse(NetCommonScene mNetCommonScene) throws ApiException {
        // A non-200 code becomes an ApiException. Because it is thrown inside RxJava's success
        // callback, it is routed to the error callback, handleLoadError, which toasts its message.
        if (mNetCommonScene.getCode() != 200) {
            throw new ApiException(mNetCommonScene.getMessage());
        }
        ArrayList arrayList = new ArrayList();
        Iterator<NetCommonScene.DataDTO> it = mNetCommonScene.getData().iterator();
        while (it.hasNext()) {
            arrayList.add(new CommonSceneReply(it.next()));
        }
        // postValue is used because no observeOn is applied, so this callback does not run on the
        // main thread.
        this.scenes.postValue(arrayList);
    }

    private void handleLoadError(Throwable th) {
        if (th instanceof ApiException) {
            ToastUtil.showLong(AppBootstrap.getAppContext(), th.getMessage());
        } else {
            if (th instanceof UnknownHostException) {
                ToastUtil.showLong(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.networkError));
            } else {
                ToastUtil.showLong(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.loadFailed));
            }
        }
        // Posting null tells observers the load failed and also lets a later loadCommonScenes call
        // request again.
        this.scenes.postValue(null);
    }

    private static void checkResultCode(CommonRespResult commonRespResult) throws ApiException {
        if (commonRespResult.getCode() != 200) {
            throw new ApiException(commonRespResult.getMessage());
        }
    }

    private void handleUpdateError(Throwable th) {
        if (th instanceof ApiException) {
            ToastUtil.showLong(AppBootstrap.getAppContext(), th.getMessage());
        }
        // Reloads after every update failure, including errors that show no toast.
        requestCommonScenes();
    }

    private void requestCommonScenes() {
        // Disposing the previous load first means only the latest response reaches scenes.
        dispose(this.loadSubscription);
        this.loadSubscription = HttpConstant.getInstance().getCommonScene().subscribeOn(Schedulers.io()).subscribe(scene -> handleSceneResponse(scene), error -> handleLoadError(error));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        dispose(this.loadSubscription);
        dispose(this.updateSubscription);
    }

    public EditReplyArgs getListener() {
        return this.listener;
    }

    public void loadCommonScenes() {
        // getValue can lag behind a pending postValue, so while a request is in flight a second
        // call starts a new one, which replaces the first.
        if (this.scenes.getValue() != null) {
            Logger.w("loadCommonSceneReply() data exist");
        } else {
            requestCommonScenes();
        }
    }

    public void setListener(EditReplyArgs commonSceneListener) {
        this.listener = commonSceneListener;
    }

    public void updateCommonScene2(String str, int i, String str2, boolean z) {
        NetPostScene netPostScene = new NetPostScene();
        netPostScene.setToken(RequestUtils.currentTimeStamp());
        NetPostScene.CommonScenes commonScenes = new NetPostScene.CommonScenes();
        commonScenes.setScenesName(str);
        commonScenes.setOrder(i);
        commonScenes.setSceneTalk(str2);
        // The boolean status is sent as the string 1 or 0.
        commonScenes.setStatus(z ? "1" : "0");
        netPostScene.setCommonScenes(commonScenes);
        dispose(this.updateSubscription);
        // On success only the result code is checked, and a successful update does not refresh
        // scenes. A non-200 code throws inside the callback and ends in handleUpdateError, which
        // reloads the list.
        this.updateSubscription = HttpConstant.getInstance().updateCommonScene(netPostScene).subscribeOn(Schedulers.io()).subscribe(result -> checkResultCode(result), error -> handleUpdateError(error));
    }
}
