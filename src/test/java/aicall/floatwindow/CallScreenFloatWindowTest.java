/*
 * Checks the floating window's whole cycle against Robolectric shadows. Showing it must add
 * exactly one view to the window manager, mark the window as shown in CallStateTracker and bind
 * one service. Release must take the view back out.
 */
package aicall.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.WindowManager;

import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The in-call floating window shows, binds the call-screen service and goes away on release. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenFloatWindowTest {

    @Test
    public void showAddsTheWindowAndBindsTheServiceReleaseRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager wm = app.getSystemService(WindowManager.class);
        CallScreenFloatWindow window = new CallScreenFloatWindow(app);
        window.showFloatWindow();
        // The shadow window manager is reached through Shadow.extract, because the list of added
        // views is not on the public WindowManager API.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        assertTrue(CallStateTracker.INSTANCE.isShowFloatWindow());
        // Counts the service connections the shadow application recorded, so a second bind would
        // make this 2.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        window.release();
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }
}
