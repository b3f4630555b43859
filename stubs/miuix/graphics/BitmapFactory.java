package miuix.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the vendor UI library's bitmap helpers.
 */
public class BitmapFactory extends android.graphics.BitmapFactory {

    /** Writes the bitmap to the path as PNG; false when it cannot. */
    public static boolean saveToFile(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A blurred copy: the bitmap shrunk by the radius and scaled back up with filtering. */
    public static Bitmap fastBlur(Context context, Bitmap bitmap, int radius) {
        int factor = Math.max(1, radius);
        int w = Math.max(1, bitmap.getWidth() / factor);
        int h = Math.max(1, bitmap.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
