/*
 * Downloads a URL into a stream or a file, and uploads a file with PUT. A download tries up to
 * five times with a 500 ms pause after each failure, and reports the result of each response to
 * the stats reporter. An upload makes one try: it returns "SUCCESS" or null, and throws
 * AuthenticatorException on HTTP 401. Every connection is set up the same way: redirects are not
 * followed, timeouts are 30 seconds, and caches are off. copyStream does the byte copying for all
 * of them.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.accounts.AuthenticatorException;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import aicall.state.StatsReporterHolder;

/**
 * FDS client utility class. Which can upload file to fds server and
 * download file from fds server.
 */
public class FdsClient {

    private FdsClient() {
    }

    public static FdsClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Use default http connection timeout. (30000 milliseconds)
     */
    public void downloadToFile(String url, String filePath) {
        // Opening the stream creates or empties the file. It is closed after download returns,
        // whether or not any attempt worked, and the caller gets no result.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            download(url, fos);
        } catch (FileNotFoundException ex) {
            Logger.d("FileNotFoundException when download file:" + filePath, ex);
        } catch (IOException ex) {
            Logger.d("IOException when close file:" + filePath, ex);
        }
    }

    /**
     * Use default http connection timeout. (30000 milliseconds)
     */
    public void download(String url, OutputStream outputStream) {
        // The pause also follows the last failed attempt. After five failures the method just
        // returns.
        int retry = 5;
        for (int i = 0; i < retry; i++) {
            HttpURLConnection connection = null;
            try {
                // A failed attempt may have written part of the file, so each attempt starts it over.
                if (outputStream instanceof FileOutputStream) {
                    ((FileOutputStream) outputStream).getChannel().truncate(0);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                setupConnection(connection, "GET");
                connection.connect();
                // An exception thrown before a response arrives skips reporting for that attempt.
                boolean success = handleDownloadResponse(url, outputStream, connection);
                StatsReporterHolder.getInstance().reportDownload(url, success);
                if (success) {
                    return;
                }
            } catch (Exception ex) {
                Logger.d("Exception when download file.", ex);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            sleepBeforeRetry();
        }
    }

    /**
     * response should be http code 200 or 302.
     *
     * @param url          origin http url parameter. used for logging.
     * @param outputStream output stream
     * @param connection   the connection that should be managed by the caller.
     * @return true means success
     */
    private boolean handleDownloadResponse(String url, OutputStream outputStream,
        HttpURLConnection connection) throws IOException {
        // Redirects are not followed, so on a 302 the body of the redirect response itself is
        // copied and counted as success.
        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Logger.d("Unauthorized to communicate with server.");
        } else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_TEMP) {
            InputStream is = connection.getInputStream();
            if (copyStream(is, outputStream)) {
                Logger.d("Success to download file from fds server. url=" + url);
                return true;
            } else {
                Logger.d("Failed to read download input stream.");
            }
        } else {
            Logger.d("Unsupported http code. code=" + code);
        }
        return false;
    }

    /**
     * Use default http connection timeout. (30000 milliseconds)
     */
    public void uploadFile(String filePath, String url) {
        // The content length comes from File.length(). The file is deleted only when upload
        // returns "SUCCESS", and the result of delete is ignored.
        File from = new File(filePath);
        try (FileInputStream is = new FileInputStream(from)) {
            String result = upload(is, url, from.length());
            if (result != null && result.equals("SUCCESS")) {
                from.delete();
            }
        } catch (IOException | AuthenticatorException e) {
            Logger.printException(e);
        }
    }

    /**
     * Use default http connection timeout. (30000 milliseconds)
     */
    public String upload(InputStream inputStream, String url, long contentLen)
        throws AuthenticatorException {
        HttpURLConnection connection = null;
        boolean success = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            setupConnection(connection, "PUT");
            connection.setDoOutput(true);
            // In fixed-length mode the body is not buffered, and exactly contentLen bytes must be
            // written.
            connection.setFixedLengthStreamingMode(contentLen);
            connection.connect();

            OutputStream os = connection.getOutputStream();
            if (copyStream(inputStream, os)) {
                // Closing the body stream ends the request before the response code is read.
                os.close();
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Logger.d("Unauthorized to communicate with server.");
                    throw new AuthenticatorException("Unauthorized http.");
                } else if (code == HttpURLConnection.HTTP_OK
                    || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                    InputStream uploadResponse = connection.getInputStream();
                    // The response body is read into memory and then dropped. Only whether it was
                    // read matters.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                    if (copyStream(uploadResponse, bos)) {
                        Logger.d("Success to upload file to fds server. url=" + url);
                        success = true;
                    } else {
                        Logger.d("Failed to read upload response.");
                    }
                } else {
                    Logger.d("Unsupported http code. code=" + code);
                }
            } else {
                Logger.d("Failed to read from input stream or upload to output stream.");
            }
        } catch (AuthenticatorException e) {
            throw e;
        } catch (IOException ex) {
            Logger.d("IOException when upload file.", ex);
        } catch (Exception ex) {
            Logger.d("Exception when upload file.", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success ? "SUCCESS" : null;
    }

    /**
     * Content-Type is set to an empty string rather than left to a default.
     */
    private static void setupConnection(HttpURLConnection connection, String method)
        throws ProtocolException {
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(30 * 1000); // 30 sec
        connection.setReadTimeout(30 * 1000);    // 30 sec
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "");
        connection.setDoInput(true);
        connection.setRequestMethod(method);
    }

    /**
     * read inputStream and write it to outputStream.
     */
    protected boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        // Copies in 1024-byte chunks. It closes the input but only flushes the output, so the
        // caller's output stream stays open. It returns false only on a read or write error;
        // errors from close or flush are printed and do not change the result.
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        try {
            byte[] bytes = new byte[1024];
            for (int i; (i = bis.read(bytes)) != -1; ) {
                bos.write(bytes, 0, i);
            }
        } catch (IOException e) {
            Logger.d("Failed to Read or write.", e);
            return false;
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void sleepBeforeRetry() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            Logger.printException(ex);
            // Setting the interrupt flag again keeps the interrupt visible to code further up the
            // stack.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The holder class is loaded only on the first getInstance call, which is when the instance
     * gets built.
     */
    private static abstract class InstanceHolder {
        private static final FdsClient INSTANCE = new FdsClient();
    }
}
