/*
 * Holds color identifiers as int constants: two literal values, plus three copied from R.color
 * under the same names.
 */
package app.ids;

import app.R;

public abstract class ColorIds {

    public static final int colorA = 2131099761;

    public static final int colorB = 2131099762;

    public static final int link_color = R.color.link_color;
    public static final int reset_disabled_color = R.color.reset_disabled_color;
    public static final int reset_enabled_color = R.color.reset_enabled_color;
}
