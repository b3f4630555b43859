/*
 * Turns a file path into a content URI of the app's own FileProvider.
 */
package com.xiaomi.aiasst.service.aicall.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider (authority <package>.fileprovider), through which a shared call image is
 * handed to other apps.
 */
public class AsstFileProvider extends FileProvider {
    public static Uri getContentUri(Context context, String filePath) {
        // The authority must equal the one declared for this provider; getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        return getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
    }
}
