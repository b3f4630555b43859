package com.xiaomi.aiasst.service.cloudctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** P13.4: the file service downloads to and uploads from a local path. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUploadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadWritesTheBodyAndUploadPutsTheFile() throws Exception {
        StaticState.restart(RuntimeEnvironment.getApplication());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("model-bytes"));
            server.enqueue(new MockResponse());
            File local = new File(tmp.getRoot(), "model.bin");
            DownloadUploadService service = Robolectric.setupService(DownloadUploadService.class);

            service.onHandleWork(new Intent()
                    .putExtra(DownloadUploadService.ACTION, DownloadUploadService.ACTION_DOWNLOAD)
                    .putExtra(DownloadUploadService.FILE_SERVER_PATH, server.url("/f/model.bin").toString())
                    .putExtra(DownloadUploadService.FILE_LOCAL_PATH, local.getPath()));
            assertEquals("model-bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

            service.onHandleWork(new Intent()
                    .putExtra(DownloadUploadService.ACTION, DownloadUploadService.ACTION_UPLOAD)
                    .putExtra(DownloadUploadService.FILE_SERVER_PATH, server.url("/f/up.bin").toString())
                    .putExtra(DownloadUploadService.FILE_LOCAL_PATH, local.getPath()));
            server.takeRequest(10, TimeUnit.SECONDS);
            RecordedRequest put = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("PUT", put.getMethod());
            assertEquals("model-bytes", put.getBody().readUtf8());
            assertFalse("an uploaded file is deleted", local.exists());
        }
    }
}
