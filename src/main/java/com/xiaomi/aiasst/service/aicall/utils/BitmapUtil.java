/*
 * Static helpers for decoding, sampling, blurring and round-cropping bitmaps. The sampling helpers
 * compute power-of-two inSampleSize values, calculateInSampleSize from bounds already read with
 * inJustDecodeBounds, and decodeBitmapFromBytes applies such a value when decoding. Blur goes
 * through the miuix fast blur with the application context.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.xiaomi.aiasst.service.aicall.AiCallApp;

public class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * Decodes only the header, so no pixels are allocated; the result is the shorter side.
     */
    public static int getSmallerExtentFromBytes(byte[] data) {
        final BitmapFactory.Options justBoundsOptions = new BitmapFactory.Options();
        justBoundsOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(data, 0, data.length, justBoundsOptions);
        return Math.min(justBoundsOptions.outWidth, justBoundsOptions.outHeight);
    }

    public static Bitmap decodeBitmapFromBytes(byte[] data, int sampleSize) {
        BitmapFactory.Options options = null;
        // A value of 1 or less decodes with null options, that is, at full size.
        if (sampleSize > 1) {
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    //获取压缩比 inSampleSize
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int targetWidth, int targetHeight) {
        final int rawWidth = options.outWidth;
        final int rawHeight = options.outHeight;

        // Doubles the sample size while either halved side is still at least 80 percent of its
        // target. For 4000x3000 into 1000x750: 2000,1500 passes, giving 2; 1000,750 passes, giving
        // 4; 500,375 fails both, so the result is 4.
        int inSampleSize = 1;
        int halfWidth = rawWidth >> 1;
        int halfHeight = rawHeight >> 1;
        while ((halfWidth >= targetWidth * 0.8f) || (halfHeight >= targetHeight * 0.8f)) {
            halfWidth >>= 1;
            halfHeight >>= 1;

            inSampleSize <<= 1;
        }
        return inSampleSize;
    }


    /**
     * Uses a blur radius of 300.
     */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        return blurBitmap(bitmap, 300);
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        Log.d("BitmapUtil", "blur start");
        Bitmap resultBitmap = null;
        // Returns null for a null bitmap, a non-positive radius, or an empty size.
        if (bitmap != null && radius > 0) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                resultBitmap = miuix.graphics.BitmapFactory.fastBlur(AiCallApp.getApplication(), bitmap, radius);
            }
            Log.d("BitmapUtil", "blur end");
        }
        return resultBitmap;
    }

    //将Bitmap转换成圆形
    public static Bitmap circleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The square output's side is the source width, and the source is drawn unscaled at the
        // origin, so a bitmap taller than it is wide loses its lower part.
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap roundBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        int r = width / 2;
        //画圆
        canvas.drawCircle(r, r, r, paint);
        //设置图形重叠时的处理方式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the circle was already drawn, which gives the
        // round crop.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return roundBitmap;
    }

    /**
     * Returns the largest power of two by which originalSize can be halved while staying at or
     * above targetSize.
     */
    public static int findOptimalSampleSize(int originalSize, int targetSize) {
        if (targetSize < 1) {
            return 1;
        }
        if (originalSize < 1) {
            return 1;
        }
        int depth = 1;
        // For 1000 and 200: 500 gives 2, 250 gives 4, and 125 stops the loop, so the result is 4.
        while ((originalSize >>= 1) >= targetSize) {
            depth <<= 1;
        }
        return depth;
    }

}
