/*
 * Mirrors nine drawable ids from R under the same names, so callers can refer to them without the
 * generated class. Each value is copied when this class is initialised.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the drawable resources callers name, taken from the generated R class.
 */
public abstract class DrawableResIds {
    public static final int bg_normal_personalization_name = R.drawable.bg_normal_personalization_name;
    public static final int bg_selected_personalization_name = R.drawable.bg_selected_personalization_name;
    public static final int call_screen_edit_selected_shape = R.drawable.call_screen_edit_selected_shape;
    /**
     * gray_track and green_track are separate ids; which one is shown is decided by the caller.
     */
    public static final int gray_track = R.drawable.gray_track;
    public static final int green_track = R.drawable.green_track;
    public static final int mitang_large = R.drawable.mitang_large;
    public static final int moli_large = R.drawable.moli_large;
    public static final int paofu_large = R.drawable.paofu_large;
    public static final int qingcong_large = R.drawable.qingcong_large;
}
