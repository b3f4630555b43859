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

import androidx.lifecycle.E_2;
import androidx.lifecycle.p_2;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.utils.OauthHelper;
import com.xiaomi.aiasst.service.aicall.view.AnimatorUpdateAdapter;

import k3.r_2;

import o3.b_2;

/**
 * Holds the share-sound list, the timbre data and the auth state for the sound store. Both loads
 * keep their subscription handle in the single disposable field, so a newer subscription replaces
 * the older handle.
 */
public class LordaDexViewModel extends E_2 {
    public final p_2 shareSounds = new p_2();
    public final p_2 timbres = new p_2();
    public final p_2 authState = new p_2();

    private b_2 disposable;
    private OauthHelper authManager;
    private int requestCode;

    /**
     * Can be called repeatedly. A null or already-disposed handle is left alone.
     */
    private void disposeDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Clearing the reference means a later requestAuth fetches the helper again instead of reusing
     * a destroyed one.
     */
    private void releaseAuthManager() {
        if (authManager != null) {
            authManager.destroy();
            authManager = null;
        }
    }

    /**
     * A null result is ignored. On error, the text returned by getToken() is shown as the toast.
     * Only a clean result sets authState to true and starts loadTimbres, which reads the stored
     * access token.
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
        authState.j(true);
        loadTimbres();
    }

    /**
     * Releases the auth helper first, then disposes the request handle, after the superclass step.
     */
    @Override
    protected void d() {
        super.d();
        releaseAuthManager();
        disposeDisposable();
    }

    /**
     * When offline, only a toast is shown and no authorization starts. A running authorization is
     * cancelled before the listener is set again. goAuth is always started with request code 1,
     * not with the stored requestCode.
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

    /**
     * Only callers read and write requestCode. Nothing in this class uses it.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Loads at most once while a value is held. onError stores null, so a later call retries. A
     * null bean from onNext leaves the value untouched.
     */
    public void loadShareSounds() {
        if (shareSounds.e() != null) {
            return;
        }
        HttpConstant.getInstance().getShareSound()
                .subscribeOn(G3.a_2.b())
                .observeOn(n3.a_2.a())
                .subscribe(new r_2() {
                    public void handleShareSounds(ShareSoundsBean sounds) {
                        Logger.i("ShareSoundsBean onNext:");
                        if (sounds == null) {
                            return;
                        }
                        shareSounds.j(sounds.getContext());
                    }

                    @Override
                    public void onNext(Object value) {
                        handleShareSounds((ShareSoundsBean) value);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.i("ShareSoundsBean onError:" + tr.getMessage());
                        tr.printStackTrace();
                        shareSounds.j(null);
                        disposeDisposable();
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("ShareSoundsBean onComplete:");
                        disposeDisposable();
                    }

                    @Override
                    public void onSubscribe(b_2 d) {
                        Logger.i("ShareSoundsBean onSubscribe:");
                        // Kept so the handle can be disposed on completion, on error or in d().
                        disposable = d;
                    }
                });
    }

    /**
     * The account check runs before the token is read. An empty token returns without a request
     * and leaves timbres unchanged. On error, timbres is not updated.
     */
    public void loadTimbres() {
        OauthHelper.ensureXiaomiAccount();
        String accessToken = SettingsSp.ins().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            Logger.i("getTtsVendorCustomData() accessToken is null");
            return;
        }
        HttpConstant.getInstance().getTimbreList(accessToken)
                .subscribeOn(G3.a_2.b())
                .observeOn(n3.a_2.a())
                .subscribe(new r_2() {
                    public void handleTimbres(TTSVendorBean data) {
                        Logger.i("LordaDexViewModel onNext:");
                        timbres.j(data);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleTimbres((TTSVendorBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("LordaDexViewModel onError:" + e.getMessage());
                        OauthHelper.handleHttpError(e);
                        disposeDisposable();
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("LordaDexViewModel onComplete:");
                        disposeDisposable();
                    }

                    @Override
                    public void onSubscribe(b_2 d) {
                        Logger.i("LordaDexViewModel onSubscribe:");
                        disposable = d;
                    }
                });
    }

    /**
     * Fades the view's alpha from start to end over 200 ms.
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
