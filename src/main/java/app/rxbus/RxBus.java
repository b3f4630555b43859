/*
 * Works as a process-wide event bus. post pushes an event into one shared PublishSubject, and
 * observe hands out that same subject. A subscriber therefore gets only the events posted after it
 * subscribes, never earlier ones.
 */
package app.rxbus;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 *
 * RxJava实现RxBus事件发送
 */
public abstract class RxBus {

    public static void post(RxEvent event) {
        RxBusImpl.getInstance().send(event);
    }

    public static Observable<RxEvent> observe() {
        return RxBusImpl.getInstance().toObservable();
    }

    private static class RxBusImpl {

        private RxBusImpl() {
        }

        /**
         * The holder's field is set up only when get first runs, so class initialization makes the
         * singleton lazy and creates it just once.
         */
        private static abstract class InstanceHolder {
            private static final RxBusImpl INSTANCE = new RxBusImpl();

            static RxBusImpl get() {
                return INSTANCE;
            }
        }

        public static RxBusImpl getInstance() {
            return InstanceHolder.get();
        }

        private PublishSubject<RxEvent> subject = PublishSubject.create();

        public void send(RxEvent event) {
            Log.d("RxBus", "[ SEND ]: event=" + event);
            subject.onNext(event);
        }

        public Observable<RxEvent> toObservable() {
            return subject;
        }
    }
}
