package app.rxbus;

import android.util.Log;

import H3.a_2;
import k3.l_2;

/**
 *
 * RxJava实现RxBus事件发送
 */
public abstract class RxBus {

    /**
     * Every posted event is logged first and then pushed to the one shared subject.
     */
    public static void post(RxEvent event) {
        RxBusImpl.getInstance().send(event);
    }

    public static l_2 observe() {
        return RxBusImpl.getInstance().toObservable();
    }

    private static class RxBusImpl {

        private RxBusImpl() {
        }

        /**
         * The holder class defers creating the instance until getInstance is first called, and
         * class initialisation creates it exactly once.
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

        private a_2 subject = a_2.g();

        public void send(RxEvent event) {
            Log.d("RxBus", "[ SEND ]: event=" + event);
            subject.onNext(event);
        }

        public l_2 toObservable() {
            return subject;
        }
    }
}
