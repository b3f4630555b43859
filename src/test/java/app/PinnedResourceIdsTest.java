/*
 * Exercises the ids written as literals through the code that reads them: the night flag, preset
 * reply matching, the unknown-number fallback name and the video-call request text. Each check
 * fails if a pinned id points to a resource of the wrong kind or the wrong text.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telecom.VideoProfile;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.utils.TextCheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The literal ids the code reads (public.xml pins them) resolve, through that code, to resources of their type. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
    }

    @After
    public void tearDown() {
        // The listener and the recorded call-screen state are static, so both are reset after each
        // test.
        VideoCallStateHandler.setListener(null);
        CallStateTracker.INSTANCE.clearStates();
    }

    @Test
    public void literalIdsResolveThroughTheCodeThatReadsThem() {
        // The default configuration is day, so the flag is off; the night-qualified test below
        // sees it on.
        assertFalse(AppBootstrap.isResourceEnabled());
        assertTrue(TextCheckUtils.matchesPresetString("嗯!"));
        assertFalse(TextCheckUtils.matchesPresetString("你好"));
        // An anonymous CallLogMetaData with no fields set must fall back to the unknown-number
        // string.
        assertEquals(app.getString(R.string.unknown_number), new CallLogMetaData() { }.getName2Show(app));
        List<String> texts = new ArrayList<>();
        VideoCallStateHandler.setListener(texts::add);
        CallStateTracker.INSTANCE.recordState("create_activity");
        // With the call screen marked open, an incoming upgrade request must produce exactly the
        // request text and nothing else.
        new VideoCallStateHandler().onSessionModifyRequestReceived(new VideoProfile(3));
        assertEquals(List.of(app.getString(R.string.video_call_requested)), texts);
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeFlagFollowsTheNightConfiguration() {
        assertTrue(AppBootstrap.isResourceEnabled());
    }
}
