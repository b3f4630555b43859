package miuix.text.util;

import android.widget.TextView;

/**
 * Stand-in for the vendor UI library's Linkify: the framework one.
 */
public class Linkify {
    public static final int ALL = android.text.util.Linkify.ALL;

    public static boolean addLinks(TextView text, int mask) {
        return android.text.util.Linkify.addLinks(text, mask);
    }
}
