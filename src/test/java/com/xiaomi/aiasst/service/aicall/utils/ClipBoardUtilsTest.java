/*
 * Checks that ClipBoardUtils.copy puts a text into the first item of the primary clip and returns
 * true, and that it returns false for a null text.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copying a text to the clipboard (used by the call detail and the in-call transcript). */
@RunWith(RobolectricTestRunner.class)
public class ClipBoardUtilsTest {

    @Test
    public void copiedTextIsOnTheClipboardAndNullIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ClipBoardUtils.copy(context, "x"));
        ClipboardManager cm = context.getSystemService(ClipboardManager.class);
        // The text is read back through ClipboardManager, so the check covers the clipboard
        // content and not only the return value.
        assertEquals("x", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(ClipBoardUtils.copy(context, null));
    }
}
