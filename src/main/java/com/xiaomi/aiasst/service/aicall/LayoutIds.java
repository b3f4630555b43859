/*
 * Mirrors three layout ids from R for callers.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the layout resources callers name, taken from the generated R class.
 */
public abstract class LayoutIds {
    public static final int activity_about = R.layout.activity_about;
    /**
     * The constant drops the _old suffix of the layout it points to,
     * activity_advanced_settings_old.
     */
    public static final int activity_advanced_settings = R.layout.activity_advanced_settings_old;
    public static final int ai_call_cover_resize_border_layout = R.layout.ai_call_cover_resize_border_layout;
}
