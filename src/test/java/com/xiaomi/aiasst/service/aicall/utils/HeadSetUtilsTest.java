/*
 * Checks that HeadSetUtils.startPlay starts its play thread only when SettingsSp's out-voice mode
 * is on, with a VoiceMixer channel registered during the test. With the mode off, playThread must
 * stay null.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadSetUtilsTest {
    /**
     * This channel is added with register2 in the test and removed with unregister2 in tearDown,
     * so the mixer does not keep it across tests.
     */
    private final VoiceMixer.Channel tts = new VoiceMixer.Channel(2);

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Playback is stopped first, so no thread is left running once the channel is gone and the
        // mode is reset.
        HeadSetUtils.ins().stopPlay();
        VoiceMixer.getInstance().unregister2(tts);
        SettingsSp.ins().putOutVoiceMode(false);
    }

    @Test
    public void playsTheMixedCallAudioOnlyWithAHeadsetOrInReceiverMode() {
        VoiceMixer.getInstance().register2(tts);
        SettingsSp.ins().putOutVoiceMode(false);
        HeadSetUtils.ins().startPlay();
        assertNull(HeadSetUtils.ins().playThread);

        SettingsSp.ins().putOutVoiceMode(true);
        HeadSetUtils.ins().startPlay();
        assertTrue(HeadSetUtils.ins().playThread.isAlive());
    }
}
