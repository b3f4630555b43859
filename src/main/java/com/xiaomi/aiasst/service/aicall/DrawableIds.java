/*
 * Mirrors the drawable ids dial_number_bg_normal and dial_number_bg_pressed from R under the same
 * names.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the drawable resources callers name, taken from the generated R class.
 */
public abstract class DrawableIds {
    public static final int dial_number_bg_normal = R.drawable.dial_number_bg_normal;
    public static final int dial_number_bg_pressed = R.drawable.dial_number_bg_pressed;
}
