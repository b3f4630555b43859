/*
 * Calls DownloadService.onHandleWork directly with a work intent whose extras give the action, the
 * server path and the local path. The test then checks the local file. A "download" action must
 * create the file with the served content, and any other action must leave the path untouched.
 * Each test writes into a fresh temporary folder.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline ASR model download job. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    /**
     * TemporaryFolder gives each test a new directory and removes it afterwards, so the existence
     * check in otherActionsAreIgnored cannot see a leftover file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadWritesTheServerFileToTheLocalPath() throws Exception {
        File local = new File(folder.getRoot(), "sample.txt");
        // a file of the host's file store (stubs/host/data/files), on a host the proxy setting routes to it
        Intent work = new Intent().putExtra("action", "download")
                .putExtra("serverpath", "http://files.host.test/sample.txt")
                .putExtra("localpath", local.getPath())
                .putExtra("listen", false);

        // onHandleWork is called directly after setup, and the file is read right after it
        // returns. The download therefore has to be finished by the time the call returns.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        service.onHandleWork(work);

        // Only the opening text is checked, so the served file may contain more after it.
        assertTrue(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).startsWith("sample file"));
    }

    @Test
    public void otherActionsAreIgnored() {
        File local = new File(folder.getRoot(), "x.bin");
        // The action is "x" rather than "download", so the service must not create localpath.
        Intent work = new Intent().putExtra("action", "x").putExtra("localpath", local.getPath());

        Robolectric.setupService(DownloadService.class).onHandleWork(work);

        assertFalse(local.exists());
    }
}
