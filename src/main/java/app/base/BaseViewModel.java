/*
 * Gives subclasses one call to cancel a request; it accepts null and skips a request already
 * disposed, so repeat calls do nothing.
 */
package app.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;

/**
 * ViewModel base for screens that hold Rx requests.
 */
public class BaseViewModel extends ViewModel {
    protected void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
