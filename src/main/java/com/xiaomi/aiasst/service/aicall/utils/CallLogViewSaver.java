/*
 * Merges pairs of captured call-log bitmaps vertically, saves each result in the app cache
 * directory as call_log_view.jpg or call_log_view_fold.jpg, and hands the resulting paths to a
 * CallDetailView. saveCallLogViews uses the multi-display check to decide how many pairs to
 * process. mergeAndSaveView merges, size-checks, saves and recycles one pair. Any failure ends
 * with callDetailView.onPlayback instead of onPermissionsResult. captureView renders a view into a
 * new ARGB_8888 bitmap.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import miuix.graphics.BitmapFactory;

import app.AppBootstrap;
import app.calldetail.CallDetailView;
import app.cta.BitmapUtil;
import app.cta.ScreenUtil;

public abstract class CallLogViewSaver {
    /**
     * 内存最大值
     */
    private static final long max_memory = Runtime.getRuntime().maxMemory();
    /**
     * Index 0 names the file for the first part pair and index 1 for the second; mergeAndSaveView
     * picks the name with the same index it uses to read both bitmap arrays.
     */
    private static final String[] fileNames = {"call_log_view.jpg", "call_log_view_fold.jpg"};

    public static void saveCallLogViews(Bitmap[] call_log_view_parts, Bitmap[] call_log_view_fold_parts, CallDetailView callDetailView) {
        if (callDetailView == null) {
            Logger.w("detailView is null");
            return;
        }

        // Slots for saved file paths, filled by index in mergeAndSaveView; on a single display
        // only slot 0 is filled and slot 1 stays null.
        String[] list = new String[2];
        if (ScreenUtil.isMultiDisplay()) {
            for (int index = 0; index < call_log_view_parts.length; index++) {
                if (!mergeAndSaveView(call_log_view_parts, call_log_view_fold_parts, callDetailView, list, index)) {
                    return;
                }
            }
            // Both paths must be set and must point to existing files. A path can be recorded even
            // when its write failed, so this check is what turns a failed save into the playback
            // fallback.
            for (int i = 0; i < 2; i++) {
                String listItem = list[i];
                if (TextUtils.isEmpty(listItem) || !new File(listItem).exists()) {
                    callDetailView.onPlayback();
                    return;
                }
            }
        } else {
            // Single display: only the first pair is merged and saved.
            if (!mergeAndSaveView(call_log_view_parts, call_log_view_fold_parts, callDetailView, list, 0)) {
                return;
            }

            String listItem = list[0];
            if (TextUtils.isEmpty(listItem) || !new File(listItem).exists()) {
                callDetailView.onPlayback();
                return;
            }
        }
        callDetailView.onPermissionsResult(list);
    }

    private static boolean mergeAndSaveView(Bitmap[] call_log_view_parts, Bitmap[] call_log_view_fold_parts, CallDetailView callDetailView, String[] list, int index) {
        String fileName = fileNames[index];
        Bitmap bitmap = BitmapUtil.mergeVertical(call_log_view_parts[index], call_log_view_fold_parts[index]);
        if (bitmap == null) {
            Logger.w("mergeBitmap return null");
            callDetailView.onPlayback();
            recycleBitmap(call_log_view_parts[index]);
            recycleBitmap(call_log_view_fold_parts[index]);
            return false;
        }
        // check size:
        int byteCount = bitmap.getByteCount();
        // Integer division truncates. For example, a 1080 x 5000 ARGB_8888 bitmap has 21,600,000
        // bytes and logs as 20 MB, while the limit check below uses the exact byteCount.
        int bitmap_size = byteCount / 1024 / 1024;
        Logger.i("bitmapSize(MB):" + bitmap_size);
        Logger.i("max_memory(MB):" + max_memory / 1024 / 1024);
        if (byteCount > max_memory) {
            Logger.w("bitmap too large:" + bitmap_size);
            callDetailView.onPlayback();
            recycleBitmap(call_log_view_parts[index]);
            recycleBitmap(call_log_view_fold_parts[index]);
            return false;
        }

        File cacheDir = AppBootstrap.getAppContext().getCacheDir();
        File file = new File(cacheDir, fileName);
        Path path = file.toPath();
        // delete previous
        try {
            // Removes the previous file; when none exists, Files.delete throws
            // NoSuchFileException, which is caught here and only printed.
            Files.delete(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String filename = file.getPath();
        // Recycling happens only after a successful save. If saving throws, the path is still
        // recorded below, and the existence check in saveCallLogViews handles the missing file.
        try {
            BitmapFactory.saveToFile(bitmap, filename);
            recycleBitmap(call_log_view_parts[index]);
            recycleBitmap(call_log_view_fold_parts[index]);
            recycleBitmap(bitmap);
        } catch (IOException e) {
            Logger.printException(e);
        }
        list[index] = filename;
        return true;
    }

    /**
     * Ignores null and already-recycled bitmaps, so the same part can reach here more than once
     * without recycle being called twice.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.w("bitmap is null");
            return;
        }
        if (bitmap.isRecycled()) {
            Logger.w("bitmap already recycled");
            return;
        }
        bitmap.recycle();
    }

    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // Sized to the view's current width and height; Bitmap.createBitmap throws
        // IllegalArgumentException when either is zero, as happens before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // The background, or plain white when there is none, is painted before the view itself, so
        // the view is drawn on top of it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}
