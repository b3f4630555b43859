/*
 * Stacks bitmaps top to bottom into one new ARGB_8888 bitmap. Null entries are skipped and
 * narrower inputs are left-aligned. Every drawn input is recycled, so callers must not use those
 * bitmaps afterwards.
 */
package app.cta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BitmapUtil {

    public static Bitmap mergeVertical(Bitmap... bitmaps) {
        int w = 0;
        int h = 0;
        for (Bitmap bitmap: bitmaps) {
            if (bitmap == null) {
                continue;
            }
            if (bitmap.getWidth() > w) {
                w = bitmap.getWidth();
            }
            h += bitmap.getHeight();
        }
        // The width is the widest input and the height is the sum of heights: 100x50 and 80x30
        // give a 100x80 result.
        Bitmap merge = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merge);
        Paint paint = new Paint();
        int startY = 0;
        for (Bitmap bitmap: bitmaps) {
            if (bitmap == null) {
                continue;
            }
            canvas.drawBitmap(bitmap, 0, startY, paint);
            startY += bitmap.getHeight();
            bitmap.recycle();
        }

        return merge;
    }

}
