/*
 * Maps dimen resource names to their int ids, each field copying the R.dimen entry of the same
 * name at class initialization. A caller turns an id into pixels with
 * Resources.getDimensionPixelSize or getDimension, which scale dp values by the screen density, so
 * a 16dp value becomes 48 px at density 3.0.
 */
package app;

/**
 * Ids of the dimen resources callers name, taken from the generated R class.
 */
public abstract class DimenRes {
    public static final int banner_avatar_height = R.dimen.banner_avatar_height;
    public static final int banner_avatar_width = R.dimen.banner_avatar_width;
    public static final int chat_item_text_size = R.dimen.chat_item_text_size;
    /**
     * The number in names such as dimen_12_dp is not checked against the XML value; the pixel size
     * always comes from the resource.
     */
    public static final int dimen_12_dp = R.dimen.dimen_12_dp;
    public static final int dimen_16_dp = R.dimen.dimen_16_dp;
    public static final int dimen_17_dp = R.dimen.dimen_17_dp;
    public static final int dimen_20_dp = R.dimen.dimen_20_dp;
    public static final int dimen_22_dp = R.dimen.dimen_22_dp;
    public static final int dimen_24_dp = R.dimen.dimen_24_dp;
    public static final int dimen_30_dp = R.dimen.dimen_30_dp;
    public static final int dimen_60_dp = R.dimen.dimen_60_dp;
    public static final int dimen_64_dp = R.dimen.dimen_64_dp;
    public static final int float_window_text_size = R.dimen.float_window_text_size;
    public static final int prologue_margin_top_more_lines = R.dimen.prologue_margin_top_more_lines;
    public static final int prologue_margin_top_one_line = R.dimen.prologue_margin_top_one_line;
    public static final int prologue_margin_top_two_lines = R.dimen.prologue_margin_top_two_lines;
    public static final int question_container_margin_bottom = R.dimen.question_container_margin_bottom;
    public static final int question_container_margin_horizontal = R.dimen.question_container_margin_horizontal;
    public static final int reading_for_you_textsize = R.dimen.reading_for_you_textsize;
}
