package com.xiaomi.aiasst.service.aicall.precall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P5.5: the offline ASR model download job. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadWritesTheServerFileToTheLocalPath() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("model-bytes"));
        server.start();
        File local = new File(folder.getRoot(), "local.net.bin");
        Intent work = new Intent().putExtra("action", "download")
                .putExtra("serverpath", server.url("/resource/local.net.bin").toString())
                .putExtra("localpath", local.getPath())
                .putExtra("listen", false);

        DownloadService service = Robolectric.setupService(DownloadService.class);
        service.onHandleWork(work);

        assertEquals("model-bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        server.shutdown();
    }

    @Test
    public void otherActionsAreIgnored() {
        File local = new File(folder.getRoot(), "x.bin");
        Intent work = new Intent().putExtra("action", "x").putExtra("localpath", local.getPath());

        Robolectric.setupService(DownloadService.class).onHandleWork(work);

        assertFalse(local.exists());
    }
}
