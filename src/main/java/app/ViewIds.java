/*
 * View ids copied from R.id; findViewById with one of them returns null when the current hierarchy
 * holds no view with that id, so callers must know their layout.
 */
package app;

/**
 * Ids of the view resources callers name, taken from the generated R class.
 */
public abstract class ViewIds {
    public static final int borderBackground = R.id.borderBackground;
    public static final int cl_close_icon = R.id.cl_close_icon;
    public static final int dial_hint_copy_number_text = R.id.dial_hint_copy_number_text;
    public static final int edit_tv = R.id.edit_tv;
    public static final int fragment_container = R.id.fragment_container;
    public static final int reset_tv = R.id.reset_tv;
    public static final int tv_text_container = R.id.tv_text_container;
}
