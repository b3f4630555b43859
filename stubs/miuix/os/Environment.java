package miuix.os;

import java.io.File;

/**
 * Stand-in for the vendor UI library's storage paths: the framework ones, with the vendor folder
 * "MIUI" on external storage.
 */
public class Environment {
    public static File getExternalStorageDirectory() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    public static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static File getExternalStorageMiuiDirectory() {
        return new File(android.os.Environment.getExternalStorageDirectory(), "MIUI");
    }
}
