/*
 * Moves data between local files or streams and an HTTP server through a lazily created singleton.
 * Uploads PUT a file with a fixed length and delete it only when the result is SUCCESS, while
 * downloads GET into a file or stream. Both directions share setConnConfig for method, timeouts
 * and disabled redirects, and pipeStream to copy bytes in 1024-byte chunks and close both streams.
 * A 401 response becomes AuthenticatorException, and any code other than 200 or 302 makes the call
 * fail.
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

public class DownloadUploadProxy {
    private final static int BUFFER_LENGTH = 1024;
    private static final String RET_OK = "SUCCESS";

    private DownloadUploadProxy() {

    }

    public static DownloadUploadProxy get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is built during class initialization on the first call to get,
     * which the JVM runs once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final DownloadUploadProxy INSTANCE = new DownloadUploadProxy();
    }

    /**
     * Returns SUCCESS or null; null covers a missing file, an authentication failure, a failed
     * transfer or an unexpected status, and in those cases the file stays in place.
     */
    public String upload(String uploadFile, String url) {
        String result;
        try {
            File f = new File(uploadFile);
            result = this.uploadStream(new FileInputStream(f), url, f.length());
            if (result != null && result.equals(RET_OK)) {
                f.delete();
            }
        } catch (FileNotFoundException | AuthenticatorException ex) {
            Logger.d("FileNotFoundException when upload file:" + uploadFile, ex);
            return null;
        }

        return result;
    }

    /**
     * len must equal the number of bytes the stream yields, because fixed-length streaming mode
     * sends exactly that many bytes and sets Content-Length from it; the stream is closed by
     * pipeStream.
     */
    public String uploadStream(InputStream stream, String url, long len) throws
            AuthenticatorException {
        HttpURLConnection connection = null;

        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            setConnConfig(connection, "PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(len);
            connection.connect();

            boolean result = this.pipeStream(stream, connection.getOutputStream());
            if (!result) {
                Logger.d("Failed to read from input stream or upload to output stream.");
                return null;
            }

            int httpCode = connection.getResponseCode();
            // 200 and 302 count as success because setConnConfig turns off redirect following, so
            // a 302 is returned as is.
            if (httpCode == 401) {
                Logger.d("Unauthorized to communicate with server.");
                throw new AuthenticatorException("Unauthorized http.");
            } else if (httpCode != 200 && httpCode != 302) {
                Logger.d("Unsupported http code. code=" + httpCode);
                return null;
            } else {
                ByteArrayOutputStream os1 = new ByteArrayOutputStream(1024);
                // The response body is read fully into memory, but only whether reading succeeded
                // decides the result; its content is not returned.
                result = this.pipeStream(connection.getInputStream(), os1);
                if (!result) {
                    Logger.d("Failed to read upload response.");
                    return null;
                } else {
                    Logger.d("Success to upload file to fds server. url=" + url);
                    return RET_OK;
                }
            }
        } catch (AuthenticatorException ex) {
            throw ex;
        } catch (IOException ex) {
            Logger.d("IOException when upload file.", ex);
        } catch (Exception ex) {
            Logger.d("Exception when upload file.", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Shared by upload and download: no redirect following, 30 second connect and read timeouts,
     * no caches, an empty Content-Type and the given HTTP method.
     */
    private static void setConnConfig(HttpURLConnection connection, String method) throws
            ProtocolException {
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "");
        connection.setDoInput(true);
        connection.setRequestMethod(method);
    }

    /**
     * Copies until read returns -1 and then returns true; an IOException returns false. Both
     * streams are closed in finally either way, and closing the buffered output flushes its
     * pending bytes first, so callers must not reuse either stream.
     */
    protected boolean pipeStream(InputStream is, OutputStream os) {
        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        byte[] data = new byte[BUFFER_LENGTH];

        boolean success;
        try {
            int bytes_read;
            do {
                // Example: a 2500-byte stream is written as 1024, 1024 and 452 bytes before read
                // returns -1.
                if ((bytes_read = bis.read(data)) == -1) {
                    return true;
                }

                bos.write(data, 0, bytes_read);
            } while (true);
        } catch (IOException ex) {
            Logger.d("Failed to Read or write.", ex);
            success = false;
        } finally {
            try {
                bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                bos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * The FileOutputStream creates or truncates the file at filePath; if it cannot be opened,
     * false is returned with no request made.
     */
    public boolean download(String url, String filePath) {
        try {
            return this.downloadStream(url, new FileOutputStream(new File(filePath)));
        } catch (FileNotFoundException ex) {
            Logger.d("FileNotFoundException when download file:" + filePath, ex);
            return false;
        }
    }

    /**
     * Unlike uploadStream, a 401 does not propagate: the AuthenticatorException falls into the
     * generic Exception handler, is logged, and the method returns false.
     */
    public boolean downloadStream(String url, OutputStream destination) {
        HttpURLConnection connection = null;

        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            setConnConfig(connection, "GET");
            connection.connect();
            int httpCode = connection.getResponseCode();
            if (httpCode == 401) {
                Logger.d("Unauthorized to communicate with server.");
                throw new AuthenticatorException("Unauthorized http.");
            } else if (httpCode != 200 && httpCode != 302) {
                Logger.d("Unsupported http code. code=" + httpCode);
                return false;
            } else {
                boolean result = this.pipeStream(connection.getInputStream(), destination);
                if (!result) {
                    Logger.d("Failed to read download input stream.");
                    return false;
                } else {
                    Logger.d("Success to download file from fds server. url=" + url);
                    return true;
                }
            }
        } catch (IOException ex) {
            Logger.d("IOException when download file.", ex);
            return false;
        } catch (Exception ex) {
            Logger.d("Exception when download file.", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return false;
    }
}
