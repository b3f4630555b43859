/*
 * Downloads a URL with a plain HTTP GET into a file or any output stream through one shared
 * instance. download opens the target file and passes it to downloadStream, which configures the
 * connection, accepts only status 200 and copies the body with pipeStream. Every failure is logged
 * and returned as false, not thrown. The optional listener set through setListener is called only
 * after a complete copy.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.accounts.AuthenticatorException;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class DownloadProxy {
    private static final int BUFFER_LENGTH = 1024;
    private static final String RET_OK = "SUCCESS";
    /**
     * Shared by every caller of the singleton; a later setListener replaces the earlier listener.
     */
    private DownloadService.SuccessCallback mListener = null;

    private DownloadProxy() {
    }

    private static class SingletonHolder {
        private static final DownloadProxy INSTANCE = new DownloadProxy();
    }

    public static DownloadProxy get() {
        return SingletonHolder.INSTANCE;
    }

    public void setListener(DownloadService.SuccessCallback listener) {
        mListener = listener;
    }

    /**
     * Both the connect and the read time out after 30 s.
     */
    private static void setConnConfig(HttpURLConnection conn, String httpMethod) throws ProtocolException {
        // Redirects are not followed. A 302 reply is treated below as an unsupported code.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "");
        conn.setDoInput(true);
        conn.setRequestMethod(httpMethod);
    }

    /**
     * Takes ownership of both streams and closes them even on failure; closing the buffered output
     * flushes its last partial buffer into out. Returns false only when a read or write throws.
     */
    protected boolean pipeStream(InputStream in, OutputStream out) {
        BufferedInputStream bin = new BufferedInputStream(in);
        BufferedOutputStream bout = new BufferedOutputStream(out);
        try {
            byte[] buffer = new byte[BUFFER_LENGTH];
            int n = -1;
            while ((n = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.d("Failed to Read or write.", e);
            return false;
        } finally {
            try {
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Opening the file creates or truncates it before any network work, so a failed download
     * leaves an empty or partial file at path; the stream is closed here after downloadStream
     * returns.
     */
    public boolean download(String url, String path) {
        File targetFile = new File(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            Logger.d("FileNotFoundException when download file:" + path, e);
            return false;
        }
        try {
            return downloadStream(url, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean downloadStream(String link, OutputStream out) {
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(link);
            urlConn = (HttpURLConnection) url.openConnection();
            setConnConfig(urlConn, "GET");
            urlConn.connect();
            int code = urlConn.getResponseCode();
            // The AuthenticatorException is caught by the generic catch below, so a 401 also ends
            // as false.
            if (code == 401) {
                Logger.d("Unauthorized to communicate with server.");
                throw new AuthenticatorException("Unauthorized http.");
            }
            if (code != 200) {
                Logger.d("Unsupported http code. code=" + code);
                return false;
            }
            InputStream response = urlConn.getInputStream();
            if (!pipeStream(response, out)) {
                Logger.d("Failed to read download input stream.");
                return false;
            }
            Logger.d("Success to download file from fds server. url=" + link);
            // The listener runs on the calling thread, before the connection is disconnected.
            if (mListener != null) {
                mListener.onSuccess();
            }
            return true;
        } catch (IOException e) {
            Logger.d("IOException when download file.", e);
            return false;
        } catch (Exception e) {
            Logger.d("Exception when download file.", e);
            return false;
        } finally {
            // Disconnects on every path, including the early returns and caught exceptions.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
