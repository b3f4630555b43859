/*
 * Renders every row of a RecyclerView's adapter, including rows not on screen, into one tall
 * bitmap, and offers helpers to stack bitmaps vertically and JPEG-encode a bitmap.
 * shotRecyclerView creates and binds a fresh view holder per adapter position, snapshots it at 90%
 * scale into a position-keyed cache, then draws the snapshots top to bottom, centered, on a canvas
 * as wide as the list. Both bitmap-combining methods recycle their source bitmaps after drawing
 * them, so the caller cannot reuse those inputs. compressBitmap turns a result into JPEG bytes.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ScreenShoot {

    /**
     * 参数一：recyclerView
     * 参数二：recyclerView viewType列表不参与截屏
     * 参数三：长截屏最小高度
     */
    public static Bitmap shotRecyclerView(Context context,
                                           RecyclerView recyclerView,
                                           ArrayList<Integer> noCaptureTypes,
                                           int minGraphHeight) {
        // Returns null when the list, the excluded-type list, the adapter or any items are
        // missing, so callers must handle a null bitmap.
        if(recyclerView == null || noCaptureTypes == null) {
            return null;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }
        int size = adapter.getItemCount();
        if (size <= 0) {
            return null;
        }

        Canvas canvas;
        Drawable bgDrawable;
        Bitmap bitmap;

        int height = 0;
        Paint paint = new Paint();

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of total available memory for this memory cache.
        int cacheSize = maxMemory / 8;
        // Snapshots are keyed by adapter position as a string, so the drawing loop can fetch them
        // back in order and skip positions that were never stored.
        LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize);

        for (int i = 0; i < size; i++) {
            int viewType = adapter.getItemViewType(i);
            if(noCaptureTypes.contains(viewType)) {
                continue;
            }

            // A new holder is created and bound for each position rather than reusing on-screen
            // rows, so rows scrolled out of view are captured too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
            adapter.onBindViewHolder(holder, i);
            // Width is forced to the list width and height is left unconstrained, so each row
            // takes its full natural height.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // 测量后再布局
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            Bitmap drawingCache = holder.itemView.getDrawingCache();
            // Rows whose drawing cache cannot be built are left out and add nothing to the height.
            if (drawingCache == null) {
                continue;
            }

            Matrix matrix = new Matrix();
            // Each row is shrunk to 90%; for example a 1080x400 row becomes 972x360.
            matrix.postScale(0.9f,0.9f);
            Bitmap matrixCache = Bitmap.createBitmap(drawingCache, 0, 0,
                    drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);

            if (matrixCache != null) {
                bitmapCache.put(String.valueOf(i), matrixCache);
                // 记录当前截屏高度
                height += matrixCache.getHeight();
            }

        }

        // 截屏额外添加100px空白占位
        height += 100;
        // The final height is the sum of the scaled rows plus the 100px margin, raised to
        // minGraphHeight if smaller: rows of 450 and 270 give 820, and a minimum of 1000 makes it
        // 1000.
        if(height < minGraphHeight) {
            height = minGraphHeight;
        }

        bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(),
                height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        bgDrawable = recyclerView.getBackground();
        // In night mode the list background's color fills the canvas, or black when the list has
        // no plain color background.
        if (ViewUtils.isNightMode(context)) {
            canvas.drawColor(bgDrawable instanceof ColorDrawable ? ((ColorDrawable) bgDrawable).getColor() : Color.BLACK);
        }else {
            canvas.drawColor(Color.WHITE);
        }
        
        // 起始Y偏移
        int top = 0;
        for (int i = 0; i < size; i++) {
            Bitmap bitmap1 = bitmapCache.get(String.valueOf(i));
            if (bitmap1 != null) {
                // Centers each scaled row: a 972px row on a 1080px canvas gets left = (1080 - 972)
                // / 2 = 54.
                int left = (bitmap.getWidth()-bitmap1.getWidth())/2;
                Logger.i("shotRecyclerView()left:" + left);
                canvas.drawBitmap(bitmap1, left, top, paint);
                top += bitmap1.getHeight();
                // 及时回收
                bitmap1.recycle();
            }
        }
        
        return bitmap;
    }

    /**
     * Stacks the non-null bitmaps top to bottom in argument order, left-aligned, on a canvas as
     * wide as the widest input and as tall as their combined height; null entries are skipped and
     * each drawn input is recycled. With no non-null input, width and height stay 0, which
     * Bitmap.createBitmap rejects with an exception.
     */
    public static Bitmap mergeBitmap(Bitmap... bitmaps) {
        Bitmap bitmap;
        Canvas canvas;
        int height = 0;
        int width = 0;
        for (Bitmap bitmap1 : bitmaps) {
            if (bitmap1 != null) {
                int width1 = bitmap1.getWidth();
                if (width1 > width) {
                    width = width1;
                }
                height += bitmap1.getHeight();
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int nowY = 0;
        for (Bitmap bitmap1 : bitmaps) {
            if (null != bitmap1) {
                canvas.drawBitmap(bitmap1, 0, nowY, paint);
                nowY += bitmap1.getHeight();
                bitmap1.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Encodes as JPEG at quality 50, which drops any alpha channel; a null bitmap gives null
     * rather than an empty array.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        return bos.toByteArray();
    }
}
