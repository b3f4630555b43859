/*
 * Checks that the storage monitor reports problems through the callback given to startMonitor. A
 * media-eject broadcast yields the unmounted error, and the periodic space check yields the
 * low-storage error once free space falls. Errors pile up in one list across both starts, so the
 * final list comparison also proves the eject report was not sent twice.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageMonitorTest {

    @Test
    public void reportsAnEjectedCardAndLowSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 free blocks, 4,096,000 bytes at 4096 bytes per block, stay above the 2 MiB limit,
        // so the first start succeeds.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        List<Integer> errors = new ArrayList<>();
        StorageMonitor monitor = new StorageMonitor(RuntimeEnvironment.getApplication());
        assertEquals(StorageMonitor.ERROR_SUCCESS, monitor.startMonitor(errors::add));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
        // The broadcast is delivered on the main looper, which must be idled before the callback
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(StorageMonitor.ERROR_SDCARD_UNMOUNTED), errors);

        // the minute check reports space that ran low: 500 free blocks of 4096 bytes are below 2 MiB
        assertEquals(StorageMonitor.ERROR_SUCCESS, monitor.startMonitor(errors::add));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        // Idling exactly one check interval of shadow time runs the periodic space check once
        // against the shrunken stats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StorageMonitor.CHECK_STORAGE_SPACE_DELAY));
        assertEquals(List.of(StorageMonitor.ERROR_SDCARD_UNMOUNTED, StorageMonitor.ERROR_LOW_STORAGE), errors);
        // With space already low, startMonitor returns the error itself instead of success.
        assertEquals(StorageMonitor.ERROR_LOW_STORAGE, monitor.startMonitor(errors::add));
    }
}
