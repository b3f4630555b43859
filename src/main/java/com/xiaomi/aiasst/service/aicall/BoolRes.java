/*
 * Mirrors two bool resource ids from R; the values those ids resolve to are defined in resources.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the bool resources callers name, taken from the generated R class.
 */
public abstract class BoolRes {
    public static final int j18_small_screen = R.bool.j18_small_screen;
    public static final int use_custom_banner_text_color = R.bool.use_custom_banner_text_color;
}
