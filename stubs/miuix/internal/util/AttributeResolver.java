package miuix.internal.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the vendor UI library's theme attribute lookup.
 */
public class AttributeResolver {
    /** The colour the context's theme gives the attribute, or 0 when it gives none. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
