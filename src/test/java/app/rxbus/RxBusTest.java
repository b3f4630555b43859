/*
 * Posts one TaskEvent on the static bus and checks that an observer subscribed beforehand receives
 * exactly that one event. The observer is disposed afterwards so it does not see events from later
 * tests.
 */
package app.rxbus;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T9 query events go through the bus to its observers. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void postedEventReachesObserver() {
        TestObserver<RxEvent> observer = RxBus.observe().test();
        TaskEvent event = new TaskEvent("q", 1, true);
        RxBus.post(event);
        observer.assertValue(event);
        observer.dispose();
    }
}
