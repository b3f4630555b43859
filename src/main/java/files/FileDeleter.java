/*
 * Static file utilities on paths and on the app's assets. Deletion works depth-first so that
 * directories are empty when they are removed. Reads and writes use UTF-8, and read and write
 * failures are logged and reported as null or false instead of as an IOException. Asset access
 * goes through the application context from CommonApp.
 */
package files;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.xiaomi.aiassistant.common.util.CommonApp;

/**
 * File helpers: delete (recursively), read and write text, copy assets, make directories.
 */
public final class FileDeleter {
    private FileDeleter() {
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * A missing file or a null File returns false. Children are deleted before their directory
     * because File.delete() fails on a non-empty directory. The children's results are ignored, so
     * a child that cannot be removed shows up only as false from its parent.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles() returns null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean isValidFile(String path) {
        // A null, empty or nonexistent path is invalid; an existing directory counts as valid too.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean ensureDirectory(File dir) {
        // True if the directory already exists or was just made; mkdirs also creates missing
        // parents. A plain file at that path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(File dir) {
        return ensureDirectory(dir);
    }

    public static String read(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            Logger.w("read " + path + " failed: " + e);
            return null;
        }
    }

    public static String readFile(String path) {
        return read(path);
    }

    public static boolean write(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are made first so that writing into a new folder works; if
        // that fails, the failure surfaces as the IOException below.
        if (parent != null) {
            ensureDirectory(parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Null content writes an empty file; an existing file is truncated and overwritten.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.w("write " + path + " failed: " + e);
            return false;
        }
    }

    public static boolean writeFile(String path, String content) {
        return write(path, content);
    }

    public static String readAssetText(String assetName) {
        try (InputStream in = context().getAssets().open(assetName)) {
            return readAll(in);
        } catch (IOException e) {
            Logger.w("readAssetText " + assetName + " failed: " + e);
            return null;
        }
    }

    public static boolean copyAssetFile(String assetName, String destPath) {
        // Asset names are relative, so a leading separator is cut off: "/a.txt" opens as "a.txt".
        String name = assetName.startsWith(File.separator) ? assetName.substring(1) : assetName;
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            ensureDirectory(dest.getParentFile());
        }
        try (InputStream in = context().getAssets().open(name); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at the end of the asset.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.w("copyAssetFile " + assetName + " failed: " + e);
            return false;
        }
    }

    private static Context context() {
        return CommonApp.getAppContext();
    }

    private static String readAll(InputStream in) throws IOException {
        // All bytes are collected before decoding, so a multi-byte UTF-8 character split across
        // two reads is still decoded whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
