// Stand-in for the vendor platform's android.content.res.MiuiConfiguration (not in the framework, served
// by no registry). Only getFontScale is called (utils/FontScaleUtil): the font scale of a system
// "ui_mode_scale" value, the pairs FontScaleUtil's own tables give; other values keep the normal scale.
package android.content.res;

public final class MiuiConfiguration {
    private static final int[] UI_MODE_SCALES = {10, 12, 13, 14, 15, 11};
    private static final float[] FONT_SCALES = {0.81f, 0.91f, 1.00f, 1.16f, 1.33f, 1.50f};

    private MiuiConfiguration() {
    }

    public static float getFontScale(int uiModeScale) {
        for (int i = 0; i < UI_MODE_SCALES.length; i++) {
            if (UI_MODE_SCALES[i] == uiModeScale) {
                return FONT_SCALES[i];
            }
        }
        return 1.00f;
    }
}
