package miuix.os;

import android.content.Context;

/**
 * Stand-in for the vendor UI library's device-type detection from the screen size: type 1 is a
 * phone, 2 a tablet. Fold (3) and flip (4) types need the vendor's hardware flags, which this
 * device does not have.
 */
public class DeviceHelper {
    public static int detectType(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
    }

    /** The small outer screen of a flip phone; such screens are under 320 dp wide. */
    public static boolean isTinyScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 320;
    }
}
