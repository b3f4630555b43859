/*
 * Gives each of the four banner pages a title string id and a subtitle string id, in the same
 * first-to-fourth order as the banner pictures in Drawables.
 */
package res;

import app.R;

/**
 * Texts of the stand-alone AI-call settings banner pages.
 */
public abstract class Strings {
    /**
     * All titles come first and then all subtitles, and a page has the same position in both
     * groups.
     */
    public static final int bannerFirstTitle = R.string.mi_ai_banner_first_title;
    public static final int bannerSecondTitle = R.string.mi_ai_banner_second_title;
    public static final int bannerThirdTitle = R.string.mi_ai_banner_third_title;
    public static final int bannerFourthTitle = R.string.mi_ai_banner_fourth_title;
    public static final int bannerFirstSubtitle = R.string.mi_ai_banner_first_subtitle;
    public static final int bannerSecondSubtitle = R.string.mi_ai_banner_second_subtitle;
    public static final int bannerThirdSubtitle = R.string.mi_ai_banner_third_subtitle;
    public static final int bannerFourthSubtitle = R.string.mi_ai_banner_fourth_subtitle;
}
