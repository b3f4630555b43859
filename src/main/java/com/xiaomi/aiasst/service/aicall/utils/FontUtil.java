/*
 * Provides helpers that apply typefaces to TextViews and check whether a string looks like a
 * dialable number. The static initializer measures the "*" glyph in the "mitype-regular" typeface
 * and picks the digit pattern that isDigit uses. Each typeface setter acts only on API 26 (O) and
 * above, where Typeface.Builder and font-variation settings exist. The constants and nested
 * interfaces hold font file paths and 'wght' axis strings, which setCustomTypeface and
 * setTextviewFont take as their type and weight arguments.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Pattern;

public class FontUtil {
    /**
     * These are font-variation settings strings for the 'wght' axis, passed as the weight
     * argument.
     */
    public static final String MI_LAN_PRO = "'wght' 340";
    public static final String MI_LAN_MEDIUM = "'wght' 400";
    public static final String MI_TYPE_MEDIUM = "'wght' 60";
    private static final Pattern DIGIT_PATTERN;
    private static final String CHARACTER_STAR = "*";
    public static final String FONT_MI_LAN = "system/fonts/MiLanProVF.ttf";
    public static final String FONT_MI_TYPE = "system/fonts/MitypeVF.ttf";

    private static final String STYLE_TYPEFACE_REGULAR = "regular";
    private static final String STYLE_TYPEFACE_MEDIUM = "medium";


    static {
        // The bounds of "*" are measured in the regular typeface; a width of 0 means that typeface
        // draws no visible star.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(createTypeface(true, FontUtil.STYLE_TYPEFACE_REGULAR));
        final Rect rect = new Rect();
        paint.getTextBounds(FontUtil.CHARACTER_STAR, 0, 1, rect);
        final boolean hadStarGlyph = rect.width() > 0;
        // With a star glyph, '*' and '#' are accepted as well as digits, '+', '-', ',', ':' and
        // whitespace; without one, neither is accepted. For example, "*86 123" matches only the
        // first pattern, while "+86-123 456" matches both.
        DIGIT_PATTERN = (hadStarGlyph ? Pattern.compile("^[0-9\\*\\+\\-\\,\\s#:]*$") : Pattern.compile("^[0-9\\+\\-\\,\\s:]*$"));
    }

    private FontUtil() {
    }

    /**
     * Returns true only on API 26 (O) or later.
     */
    private static boolean isSupportFont() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        return true;
    }

    private static Typeface createTypeface(final boolean hasMiType, final String weight) {
        // Builds the family name from a prefix and the weight: (true, "regular") gives
        // "mitype-regular" and (false, "regular") gives "mipro-regular". Style 0 is
        // Typeface.NORMAL.
        return Typeface.create(hasMiType ? "mitype-" + weight : "mipro-" + weight, 0);
    }

    public static boolean isDigit(final String phoneNumber) {
        // A null or empty string is rejected before matching, even though both patterns match an
        // empty string.
        return !TextUtils.isEmpty(phoneNumber) && DIGIT_PATTERN.matcher(phoneNumber).matches();
    }

    /**
     * A null TextView is ignored; the "mipro-regular" family is applied, not the mitype one.
     */
    public static void setInCallTypeface(final TextView textView) {
        if (textView != null && isSupportFont()) {
            textView.setTypeface(createTypeface(false, STYLE_TYPEFACE_REGULAR));
        }
    }

    /**
     * textView must be non-null. type is a font file path such as FONT_MI_LAN and weight a 'wght'
     * string such as MI_LAN_MEDIUM, which is applied without checks.
     */
    public static void setCustomTypeface(final TextView textView, final String type, final String weight) {
        if (!isSupportFont()) {
            return;
        }
        textView.setTypeface(new Typeface.Builder(type).setFontVariationSettings(weight).build());
    }

    /**
     * Works like setCustomTypeface, but a null or empty weight skips the variation settings, so
     * the font file's default axis values are used.
     */
    public static void setTextviewFont(final TextView textView, final String typeface, final String weight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface.Builder fontBuilder = new Typeface.Builder(typeface);
            if (weight != null && !weight.equals("")) {
                fontBuilder.setFontVariationSettings(weight);
            }
            Typeface typeface2 = fontBuilder.build();
            textView.setTypeface(typeface2);
        }
    }

    public interface Font {
        String MI_LAN = "system/fonts/MiLanProVF.ttf";
        String MI_TYPE = "system/fonts/MitypeVF.ttf";
    }

    /**
     * These are 'wght' values on the scale used with FONT_MI_LAN, running from 150 (thin) to 700
     * (heavy).
     */
    public interface MiproFontWeight {
        String mitype = "'wght' 340";
        String thin = "'wght' 150";
        String extralight = "'wght' 200";
        String light = "'wght' 250";
        String normal = "'wght' 305";
        String medium = "'wght' 400";
        String demibold = "'wght' 480";
        String semibold = "'wght' 540";
        String bold = "'wght' 630";
        String heavy = "'wght' 700";
    }

    public interface MitypeFontWeight {
        /**
         * The same weight names on a different scale, 10 to 100, for FONT_MI_TYPE; medium here is
         * 60, matching MI_TYPE_MEDIUM.
         */
        String mitype = "'wght' 50";
        String thin = "'wght' 10";
        String extralight = "'wght' 20";
        String light = "'wght' 30";
        String normal = "'wght' 40";
        String medium = "'wght' 60";
        String demibold = "'wght' 70";
        String semibold = "'wght' 80";
        String bold = "'wght' 90";
        String heavy = "'wght' 100";
    }
}
