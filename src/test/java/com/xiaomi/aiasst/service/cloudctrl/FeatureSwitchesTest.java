/*
 * Checks the answers FeatureCtrlManager gives when no config is cached. callscreen_lab is on,
 * while ai_call_callscreen and ai_news are off.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feature switches before any cloud config was fetched (Robolectric's Build.TIME is before the rules cutoff). */
@RunWith(RobolectricTestRunner.class)
public class FeatureSwitchesTest {

    @Before
    public void setUp() {
        // The first assertion expects no cached config after this restart.
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutConfigTheBuiltInDefaultsApply() {
        FeatureCtrlManager manager = FeatureCtrlManager.getInstance();
        assertFalse(manager.hasCachedConfig());
        assertTrue(manager.isFeatureEnabled("callscreen_lab"));
        // This switch is off here but on once a synced config is stored, as CloudCtrlSyncTest
        // shows.
        assertFalse(manager.isFeatureEnabled("ai_call_callscreen"));
        assertFalse(manager.isFeatureEnabled("ai_news"));
    }
}
