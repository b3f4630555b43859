/*
 * Registers AICallProvider under its authority and marks the device as locked through a global
 * setting. It then asks for the status with ContentResolver.call and checks that the returned
 * bundle carries the locked status code and a non-empty message.
 */
package com.xiaomi.aiasst.service.aicall.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-call UI asks whether its AI button can be used. */
@RunWith(RobolectricTestRunner.class)
public class AICallProviderTest {

    @Test
    public void lockedDeviceAnswersDevicesLocked() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // The provider has to be registered under the same authority that the URI below uses, or
        // the call finds no provider.
        Robolectric.setupContentProvider(AICallProvider.class, "com.xiaomi.aiasst.service.aicall.provider");
        // The lock flag is written after the provider exists but before the call, so the provider
        // has to read it when the call arrives.
        Settings.Global.putInt(app.getContentResolver(), "com.xiaomi.system.devicelock.locked", 1);
        Bundle result = app.getContentResolver().call(
                Uri.parse("content://com.xiaomi.aiasst.service.aicall.provider"), "GET_AICALL_STATUS", null, null);
        assertEquals(AICallProviderConst.AICALL_STATUS_DEVICES_LOCKED, result.getInt(AICallProviderConst.KEY_STATUS_CODE));
        // The message only has to be non-empty; its wording is not checked.
        assertFalse(result.getString(AICallProviderConst.KEY_MSG).isEmpty());
    }
}
