package com.xiaomi.aiassistant.common.util.file;

import java.io.File;

public class FileUtils {

    /**
     * True only when the path ends up a directory; an existing plain file gives false.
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

}
