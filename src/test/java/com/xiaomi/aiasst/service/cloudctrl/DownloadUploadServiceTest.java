/*
 * Drives DownloadUploadService.onHandleWork directly with intents that carry an action, a server
 * path and a local path. The work runs on the test thread, and its effects are checked when the
 * call returns. One test uploads to a URL built by Host.url, expects the local file to be deleted,
 * then downloads the same path back. The other serves a chunked body that is cut off midway, then
 * a whole body, and expects two requests and a complete file.
 */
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

import host.Host;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** The file service uploads a local file to the host's file store and downloads it again. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUploadServiceTest {
    /**
     * Each test gets a new folder for its local file, and the folder is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadPutsTheFileAndDownloadWritesItBack() throws Exception {
        StaticState.restart(RuntimeEnvironment.getApplication());
        File local = tmp.newFile("model.bin");
        Files.write(local.toPath(), "model-bytes".getBytes(StandardCharsets.UTF_8));
        DownloadUploadService service = Robolectric.setupService(DownloadUploadService.class);

        service.onHandleWork(new Intent()
                .putExtra(DownloadUploadService.ACTION, DownloadUploadService.ACTION_UPLOAD)
                .putExtra(DownloadUploadService.FILE_SERVER_PATH, Host.url("/f/model.bin"))
                .putExtra(DownloadUploadService.FILE_LOCAL_PATH, local.getPath()));
        assertFalse("an uploaded file is deleted", local.exists());

        // The download reuses the path of the deleted file, so the bytes read below can only have
        // come from the server.
        service.onHandleWork(new Intent()
                .putExtra(DownloadUploadService.ACTION, DownloadUploadService.ACTION_DOWNLOAD)
                .putExtra(DownloadUploadService.FILE_SERVER_PATH, Host.url("/f/model.bin"))
                .putExtra(DownloadUploadService.FILE_LOCAL_PATH, local.getPath()));
        assertEquals("model-bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadCutOffMidwayIsRetriedIntoAWholeFile() throws Exception {
        StaticState.restart(RuntimeEnvironment.getApplication());
        File local = tmp.newFile("model.bin");
        try (MockWebServer server = new MockWebServer()) {
            // The 11 bytes go out in 4-byte chunks, and the socket drops during the body, so the
            // first attempt gets only part of the file.
            server.enqueue(new MockResponse().setChunkedBody("model-bytes", 4)
                    .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
            // The second response carries the whole body, and the retry receives it.
            server.enqueue(new MockResponse().setBody("model-bytes"));
            Robolectric.setupService(DownloadUploadService.class).onHandleWork(new Intent()
                    .putExtra(DownloadUploadService.ACTION, DownloadUploadService.ACTION_DOWNLOAD)
                    .putExtra(DownloadUploadService.FILE_SERVER_PATH, server.url("/f/model.bin").toString())
                    .putExtra(DownloadUploadService.FILE_LOCAL_PATH, local.getPath()));
            // Two requests mean one retry after the cut. The content check below then shows the
            // partial bytes were replaced, not appended to.
            assertEquals(2, server.getRequestCount());
        }
        assertEquals("model-bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }
}
