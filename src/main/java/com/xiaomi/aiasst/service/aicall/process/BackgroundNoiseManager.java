/*
 * Copies a named model asset from the app's assets into its files directory and returns the
 * absolute path of that copy. getModelFilePath always calls copyFileIfNeed before it builds the
 * path. The copy is rewritten when its size differs from the asset. Any I/O failure is only
 * printed, so the path is returned even when the copy did not happen.
 */
package com.xiaomi.aiasst.service.aicall.process;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @brief 降噪模型
 */
public class BackgroundNoiseManager {

    private BackgroundNoiseManager() {

    }

    private static void copyFileIfNeed(Context context, String modelName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            File modelFile = new File(context.getFilesDir(), modelName);
            inputStream = context.getAssets().open(modelName);

            // A missing target file has length 0, so it gets copied unless the stream also reports
            // 0 available bytes, in which case no file is created.
            if (modelFile.length() == inputStream.available()) {
                return ;
            }

            outputStream = new FileOutputStream(modelFile);
            int len;
            byte[] buf = new byte[1024];
            len = inputStream.read(buf);

            // read returns -1 at end of stream, and this loop also stops on a 0-byte read, so the
            // 1024-byte chunks are written until either happens.
            while (len > 0) {
                outputStream.write(buf, 0, len);
                len = inputStream.read(buf);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers get a path under getFilesDir() even if copyFileIfNeed failed and printed an
     * IOException.
     */
    public static String getModelFilePath(Context context, String modelName) {
        copyFileIfNeed(context, modelName);
        return context.getFilesDir().getAbsolutePath() + File.separator + modelName;
    }
}
