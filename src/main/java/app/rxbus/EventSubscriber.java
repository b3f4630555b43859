/*
 * Base observer for RxBus events with empty onNext and onComplete, so subclasses override only
 * what they need. Errors go to Logger.printException.
 */
package app.rxbus;

import com.xiaomi.aiassistant.common.util.Logger;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of RxBus events; subclasses handle onNext. An error is logged and ends the subscription.
 */
public abstract class EventSubscriber extends DisposableObserver<Object> {
    @Override
    public void onNext(Object event) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.printException(e);
    }

    @Override
    public void onComplete() {
    }
}
