/*
 * Loads the share-sound list and the signed-in user's timbre data over the network with RxJava,
 * delivering results on the main thread into LiveData, and runs the OAuth step that leads to the
 * timbre request. requestAuth starts authorization; a successful result sets authState to true and
 * then calls loadTimbres, which needs a stored access token. loadShareSounds works independently
 * and skips the request once a list is held. onCleared releases the auth helper and both request
 * handles.
 */
package app.lordadex;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.NetworkUtil;
import app.cta.ToastUtil;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.utils.OauthHelper;
import com.xiaomi.aiasst.service.aicall.view.AnimatorUpdateAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds the share-sound list, the timbre data and the auth state for the sound store. Each load
 * keeps its subscription handle in its own field, so a newer subscription of the same load replaces
 * the older handle.
 */
public class LordaDexViewModel extends ViewModel {
    /**
     * Null until the first successful response and set back to null on error, so loadShareSounds
     * requests again in both cases.
     */
    public final MutableLiveData<List<ShareSoundsBean.ContextDTO>> shareSounds = new MutableLiveData<>();
    /**
     * Written with whatever the timbre response holds; never cleared in this class.
     */
    public final MutableLiveData<TTSVendorBean> timbres = new MutableLiveData<>();
    /**
     * Only ever set to true, after an auth result without error.
     */
    public final MutableLiveData<Boolean> authState = new MutableLiveData<>();

    /**
     * Handle of the latest share-sound request, stored in onSubscribe and disposed on completion,
     * on error or when the view model is cleared.
     */
    private Disposable disposable;
    private Disposable timbresDisposable;
    /**
     * Set by requestAuth; destroyed and nulled in onCleared.
     */
    private OauthHelper authManager;
    /**
     * Only stored and returned here; requestAuth passes the fixed code 1 to goAuth instead.
     */
    private int requestCode;

    private void disposeDisposable() {
        // Skips a handle that is null or already disposed, so repeated calls do nothing extra.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void releaseAuthManager() {
        if (authManager != null) {
            authManager.destroy();
            authManager = null;
        }
    }

    /**
     * A null result or one with an error stops here after a log line, the error case also showing
     * the result's getToken() text as a long toast; only a successful result sets authState and
     * starts the timbre load.
     */
    private void onAuthChange(int requestCode, OauthHelper.AuthResult result) {
        if (result == null) {
            Logger.w("onAuthChange authResult is null");
            return;
        }
        if (result.hasError()) {
            Logger.w("onAuthChange hasError");
            ToastUtil.showLong(AppBootstrap.getAppContext(), result.getToken());
            return;
        }
        authState.setValue(true);
        loadTimbres();
    }

    /**
     * Releases the auth helper first, then disposes the request handles, after the superclass step.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        releaseAuthManager();
        disposeDisposable();
        if (timbresDisposable != null) {
            timbresDisposable.dispose();
        }
    }

    /**
     * Without a network it shows a toast and returns before touching the helper. An authorization
     * already in progress is cancelled first, and the listener is registered before goAuth so the
     * result reaches onAuthChange.
     */
    public void requestAuth(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())) {
            ToastUtil.showLong(AppBootstrap.getAppContext(),
                    AppBootstrap.getAppContext().getResources().getString(ResourceIds.networkUnavailable));
            return;
        }
        authManager = OauthHelper.getInstance();
        if (authManager.isAuthorizing()) {
            authManager.cancel();
        }
        OauthHelper.getInstance().setAuthListener(this::onAuthChange);
        authManager.goAuth(1, activity);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void loadShareSounds() {
        // Acts as a cache: a non-null list means no new request. Work runs on the io scheduler and
        // results arrive on the main thread, where LiveData.setValue must be called.
        if (shareSounds.getValue() != null) {
            return;
        }
        HttpConstant.getInstance().getShareSound()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleShareSounds(ShareSoundsBean sounds) {
                        Logger.i("ShareSoundsBean onNext:");
                        // A null body leaves the value unchanged, so a later call requests again.
                        if (sounds == null) {
                            return;
                        }
                        shareSounds.setValue(sounds.getContext());
                    }

                    @Override
                    public void onNext(Object value) {
                        handleShareSounds((ShareSoundsBean) value);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.i("ShareSoundsBean onError:" + tr.getMessage());
                        tr.printStackTrace();
                        // Reset to null so the next loadShareSounds call requests again.
                        shareSounds.setValue(null);
                        disposeDisposable();
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("ShareSoundsBean onComplete:");
                        disposeDisposable();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.i("ShareSoundsBean onSubscribe:");
                        disposable = d;
                    }
                });
    }

    public void loadTimbres() {
        // The account is ensured before the token is read; with no stored token it returns without
        // a request and timbres keeps its value.
        OauthHelper.ensureXiaomiAccount();
        String accessToken = SettingsSp.ins().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            Logger.i("getTtsVendorCustomData() accessToken is null");
            return;
        }
        HttpConstant.getInstance().getTimbreList(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleTimbres(TTSVendorBean data) {
                        Logger.i("LordaDexViewModel onNext:");
                        timbres.setValue(data);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleTimbres((TTSVendorBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("LordaDexViewModel onError:" + e.getMessage());
                        // The error goes to OauthHelper.handleHttpError before the handle is
                        // disposed; the handle is set here because RxJava calls onSubscribe before
                        // onError or onComplete.
                        OauthHelper.handleHttpError(e);
                        timbresDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("LordaDexViewModel onComplete:");
                        timbresDisposable.dispose();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.i("LordaDexViewModel onSubscribe:");
                        timbresDisposable = d;
                    }
                });
    }

    /**
     * Animates the view's alpha from start to end over 200 ms; the listener also writes each
     * animated value to the view.
     */
    public void fadeView(final View view, float start, float end) {
        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(view, "alpha", start, end);
        fadeAnimation.setDuration(200);
        fadeAnimation.addListener(new AnimatorUpdateAdapter() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        fadeAnimation.start();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
