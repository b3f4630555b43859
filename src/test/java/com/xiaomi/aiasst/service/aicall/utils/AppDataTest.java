/*
 * Checks, under Robolectric, two application-level helpers: CallDataCleaner.clearAllData must
 * empty both the files and cache directories, nested folders included, while leaving the files
 * directory itself in place, and ShortcutHelper must report no shortcut until addPinShortcut pins
 * one whose id, intent action and source extra are then asserted. setUp calls StaticState.restart
 * with the application before each test.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Data cleanup and the launcher shortcut. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
    }

    @Test
    public void clearAllDataEmptiesFilesAndCacheButKeepsTheFolders() throws Exception {
        assertTrue(new File(app.getFilesDir(), "a.txt").createNewFile());
        assertTrue(new File(app.getCacheDir(), "sub").mkdir());
        // The nested file means the empty-cache check passes only if the cleaner removes the
        // subfolder and its contents, not just top-level files.
        assertTrue(new File(app.getCacheDir(), "sub/b.txt").createNewFile());
        CallDataCleaner.clearAllData();
        assertTrue(app.getFilesDir().isDirectory());
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void pinnedShortcutOpensTheCallLogs() {
        assertFalse(ShortcutHelper.hasShortcut(app));
        ShortcutHelper.addPinShortcut(app);
        assertTrue(ShortcutHelper.hasShortcut(app));
        // Taking the first pinned shortcut is sound because the opening assertion showed there was
        // none before.
        ShortcutInfo info = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("AICall", info.getId());
        assertEquals("com.xiaomi.aiasst.service.aicalllogs", info.getIntent().getAction());
        assertEquals("shortcut", info.getIntent().getStringExtra("source"));
    }
}
