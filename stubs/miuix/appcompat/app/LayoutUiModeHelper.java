package miuix.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the vendor UI library's layout-mode helper. It picks a compact or wide vendor
 * layout for split screens; the stand-in layouts have one form, so there is nothing to pick.
 */
public class LayoutUiModeHelper {
    public static void autoSetLayoutUiMode(Activity activity) {
    }
}
