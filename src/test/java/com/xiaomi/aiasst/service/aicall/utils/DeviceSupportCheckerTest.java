/*
 * Pins three byte helpers using the bytes 0 to 7. swapWordBytes swaps the two 2-byte halves of
 * each 4-byte group. extractEvenChunks keeps the first 2-byte chunk of each group, and
 * extractOddChunks keeps the second.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The stereo call recording splits into the two links. */
public class DeviceSupportCheckerTest {

    @Test
    public void stereoCallAudioSplitsIntoBothLinks() {
        byte[] frames = {0, 1, 2, 3, 4, 5, 6, 7};

        assertArrayEquals(new byte[]{2, 3, 0, 1, 6, 7, 4, 5}, DeviceSupportChecker.swapWordBytes(frames));
        assertArrayEquals(new byte[]{0, 1, 4, 5}, DeviceSupportChecker.extractEvenChunks(frames));
        assertArrayEquals(new byte[]{2, 3, 6, 7}, DeviceSupportChecker.extractOddChunks(frames));
    }
}
