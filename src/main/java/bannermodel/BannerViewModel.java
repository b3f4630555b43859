/*
 * Requests banner data for a given pager size on the io scheduler and publishes the result through
 * LiveData. Only the latest request is kept alive, and clearing the model cancels it.
 */
package bannermodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.BannerImageBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Banner images of the settings page, requested from the server for the pager's size.
 */
public class BannerViewModel extends BaseViewModel {
    private final MutableLiveData<BannerImageBean> bannerData = new MutableLiveData<>();
    private Disposable subscription;

    public LiveData<BannerImageBean> getBannerData() {
        return bannerData;
    }

    /**
     * A failed request delivers null, which hides the pager.
     */
    public void setBannerSize(int width, int height) {
        // Cancelling the previous request first keeps a slow earlier answer from overwriting the
        // banners of a newer size.
        dispose(subscription);
        subscription = HttpConstant.getInstance().getBannerData(width, height).subscribeOn(Schedulers.io())
                .subscribe(bannerData::postValue, error -> bannerData.postValue(null));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        dispose(subscription);
    }
}
