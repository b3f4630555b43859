/*
 * Holds a second set of dimen ids, copied one by one from R.dimen at class initialization; none of
 * its names repeat in DimenRes, so each dimen id lives in exactly one of the two tables. Values
 * become pixels only through Resources, for example getDimensionPixelSize, which rounds the
 * density-scaled value.
 */
package app;

/**
 * Ids of the dimen resources callers name, taken from the generated R class.
 */
public abstract class DimenResourceIds {
    public static final int ai_call_float_window_default_height = R.dimen.ai_call_float_window_default_height;
    public static final int ai_call_float_window_default_top = R.dimen.ai_call_float_window_default_top;
    public static final int ai_call_top_window_height = R.dimen.ai_call_top_window_height;
    public static final int ai_call_top_window_width = R.dimen.ai_call_top_window_width;
    public static final int aogh_ai_call_text_size_level = R.dimen.aogh_ai_call_text_size_level;
    public static final int call_assistant_float_window_default_lift = R.dimen.call_assistant_float_window_default_lift;
    public static final int com_miui_aicall_common_ui_dp16 = R.dimen.com_miui_aicall_common_ui_dp16;
    public static final int com_miui_aicall_common_ui_dp18 = R.dimen.com_miui_aicall_common_ui_dp18;
    public static final int com_miui_aicall_common_ui_dp190 = R.dimen.com_miui_aicall_common_ui_dp190;
    public static final int com_miui_aicall_common_ui_dp34 = R.dimen.com_miui_aicall_common_ui_dp34;
    public static final int com_miui_aicall_common_ui_dp4 = R.dimen.com_miui_aicall_common_ui_dp4;
    public static final int com_miui_aicall_common_ui_dp48 = R.dimen.com_miui_aicall_common_ui_dp48;
    public static final int com_miui_aicall_common_ui_dp6 = R.dimen.com_miui_aicall_common_ui_dp6;
    public static final int default_edit_text = R.dimen.default_edit_text;
    /**
     * dp_12 and similar names resolve like any other id; the number in the name is not checked
     * against the value.
     */
    public static final int dp_12 = R.dimen.dp_12;
    public static final int dp_20 = R.dimen.dp_20;
    public static final int dp_40 = R.dimen.dp_40;
    public static final int dp_56 = R.dimen.dp_56;
    public static final int float_window_default_horizental = R.dimen.float_window_default_horizental;
    /**
     * The max and min widths and heights are separate ids; any ordering between their values is
     * kept only in the dimen XML, not here.
     */
    public static final int float_window_max_height = R.dimen.float_window_max_height;
    public static final int float_window_max_width = R.dimen.float_window_max_width;
    /**
     * The landscape width and height are separate ids rather than qualifier variants of one id, so
     * the caller must pick the landscape id itself when the orientation changes.
     */
    public static final int float_window_max_width_landscape = R.dimen.float_window_max_width_landscape;
    public static final int float_window_min_height = R.dimen.float_window_min_height;
    public static final int float_window_min_width = R.dimen.float_window_min_width;
    public static final int top_window_height_landscape = R.dimen.top_window_height_landscape;
}
