/*
 * Creates directory chains and copies files, reporting failure as a false return instead of
 * throwing.
 */
package com.xiaomi.aiassistant.common.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * Recurses up to the nearest existing ancestor, then creates each level on the way back; for
     * /a/b/c with only /a present it makes b, then c. An existing non-directory at any level
     * yields false.
     */
    public static boolean mkdirs(File file) {
        if (file.exists()) {
            return file.isDirectory();
        }
        // exists == false, create dirs

        File parent = file.getParentFile();
        if (parent != null && !mkdirs(parent)) {
            return false;
        }

        return file.mkdir();
    }

    /** Copies src over dest, making dest's folder; false when the copy fails. */
    public static boolean copyFile(String src, String dest) {
        File destFile = new File(dest);
        // A bare file name has no parent, so no folder is created.
        if (destFile.getParentFile() != null && !mkdirs(destFile.getParentFile())) {
            return false;
        }
        try {
            // Overwrites an existing dest; an IOException, such as a missing src, returns false.
            Files.copy(new File(src).toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
