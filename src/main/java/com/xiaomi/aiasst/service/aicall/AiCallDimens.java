/*
 * Copies dimen ids from R into named constants, so callers can reach them without the generated
 * class.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the dimen resources callers name, taken from the generated R class.
 */
public abstract class AiCallDimens {
    /**
     * Each constant only mirrors its R field. Adding a dimen needs both the resource and a line
     * here, and renaming a resource breaks the matching line at build time.
     */
    public static final int font_px_38 = R.dimen.font_px_38;
    public static final int font_px_42 = R.dimen.font_px_42;
    public static final int font_px_44 = R.dimen.font_px_44;
    public static final int font_px_48 = R.dimen.font_px_48;
    public static final int px_160 = R.dimen.px_160;
    public static final int px_45 = R.dimen.px_45;
    public static final int px_504 = R.dimen.px_504;
    public static final int px_80 = R.dimen.px_80;
    public static final int tts_vendor_item_padding = R.dimen.tts_vendor_item_padding;
    public static final int tts_vendor_item_padding_pop = R.dimen.tts_vendor_item_padding_pop;
    public static final int tts_vendor_item_width_pop = R.dimen.tts_vendor_item_width_pop;
}
