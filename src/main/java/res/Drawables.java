/*
 * Gathers the banner's drawable ids as plain int constants, so the settings screen reads them from
 * one place; pages run from first to fourth, followed by the two page-dot states.
 */
package res;

import app.R;

/**
 * Drawables of the stand-alone AI-call settings banner: its four pages (the pick-up guide's
 * pictures) and the page dots.
 */
public abstract class Drawables {
    public static final int bannerFirst = R.drawable.manual_pick_up_icon1;
    public static final int bannerSecond = R.drawable.manual_pick_up_icon2;
    public static final int bannerThird = R.drawable.manual_pick_up_icon3;
    public static final int bannerFourth = R.drawable.manual_pick_up_icon4;
    public static final int indicatorNormal = R.drawable.dots_normal;
    public static final int indicatorSelected = R.drawable.dots_selected;
}
