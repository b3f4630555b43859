/*
 * Covers the mixer singleton from two sides. The private mixAudio routine, reached by reflection,
 * averages same-length little-endian 16-bit PCM buffers. Registering a channel opens a mix cache
 * file, and unregistering the channel deletes it. StaticState is restarted before each test, so
 * getInstance is only called after that restart.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceMixerTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mixesEqualLengthPcmByAveragingSamples() throws Exception {
        Method mixAudio = VoiceMixer.class.getDeclaredMethod("mixAudio", byte[][].class);
        mixAudio.setAccessible(true);
        byte[] a = {(byte) 0xE8, 0x03};
        byte[] b = {0x38, (byte) 0xFF};
        byte[] mixed = (byte[]) mixAudio.invoke(VoiceMixer.getInstance(), (Object) new byte[][]{a, b});
        // Read little-endian, the two buffers hold the samples 1000 and -200, and their average is
        // (1000 - 200) / 2 = 400, rebuilt here from the low and high bytes.
        assertEquals(400, (short) ((mixed[0] & 0xff) | (mixed[1] << 8)));
        // Buffers of 2 and 4 bytes differ in length, so mixAudio returns null instead of mixing.
        assertNull(mixAudio.invoke(VoiceMixer.getInstance(), (Object) new byte[][]{a, new byte[4]}));
    }

    @Test
    public void aTtsChannelOpensAMixCacheThatGoesWithIt() {
        VoiceMixer mixer = VoiceMixer.getInstance();
        String mixInfo = mixer.getMixInfo();
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        VoiceMixer.Channel channel = new VoiceMixer.Channel(2);
        mixer.register2(channel);
        File[] caches = cacheDir.listFiles((dir, name) -> name.startsWith("mix_cache_"));
        // Registering the channel built with 2 creates exactly one mix_cache_ file in the cache
        // directory.
        assertEquals(1, caches.length);
        mixer.unregister2(channel);
        assertFalse(caches[0].exists());
        // Unregistering also restores the mix info text that was read before the channel was
        // registered.
        assertEquals(mixInfo, mixer.getMixInfo());
    }
}
