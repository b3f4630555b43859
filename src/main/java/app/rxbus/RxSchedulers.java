package app.rxbus;

import com.xiaomi.aiasst.service.aicall.rx.RxTaskInfo;

import k3.l_2;
import k3.p_2;
import k3.q_2;

/**
 * Utility class for schedulers, used on Observables.
 * RxJava.
 */
public abstract class RxSchedulers {

    /**
     * Based on passed priority, determines routine which scheduler should be used to
     * subscribe for observer.
     *
     * @param info RxTaskInfo
     * @return transformer applying the chosen schedulers
     */
    public static q_2 forPriority(RxTaskInfo info) {

        // Accepted range is 1 to 10 inclusive; 0 or 11 throws before any transformer is built.
        if (info.getPriority() > 10
                || info.getPriority() < 1) {
            throw new IllegalArgumentException(
                    "Priority should be between RxTaskInfo.PRIORITY_BACKGROUND and RxTaskInfo.PRIORITY_IMMEDIATE!");
        }

        // Only priority 10 takes the background path, and 1 through 9 all share the other path.
        if (info.getPriority() == 10) {
            return observable -> subscribeOnBackground(observable);
        } else {
            return observable -> subscribeOnIo(observable);
        }
    }

    /**
     * @param observable source to schedule
     * @return the scheduled source
     */
    private static p_2 subscribeOnBackground(l_2 observable) {
        // The two paths differ only in the subscribe scheduler. Results from both arrive on the
        // same observe scheduler.
        return observable.subscribeOn(G3.a_2.c())
                .observeOn(n3.a_2.a());
    }

    /**
     * @param observable source to schedule
     * @return the scheduled source
     */
    private static p_2 subscribeOnIo(l_2 observable) {
        return observable.subscribeOn(G3.a_2.a())
                .observeOn(n3.a_2.a());
    }
}
