/*
 * Maps drawable resource names to their int ids, each field copying the R.drawable entry of the
 * same name when the class is initialized. The ids go to ImageView.setImageResource or
 * ContextCompat.getDrawable, which load the image for the current density at call time, so holding
 * an id costs no memory until then.
 */
package app;

/**
 * Ids of the drawable resources callers name, taken from the generated R class.
 */
public abstract class DrawableRes {
    /**
     * The avatar_ entries are independent ids; nothing in this class ties an avatar to any
     * setting, so that mapping lives with whoever reads them.
     */
    public static final int avatar_aa = R.drawable.avatar_aa;
    public static final int avatar_chanchan = R.drawable.avatar_chanchan;
    public static final int avatar_custom_female = R.drawable.avatar_custom_female;
    public static final int avatar_custom_male = R.drawable.avatar_custom_male;
    public static final int avatar_custom_voice = R.drawable.avatar_custom_voice;
    public static final int avatar_dongbei_female = R.drawable.avatar_dongbei_female;
    public static final int avatar_dongbei_male = R.drawable.avatar_dongbei_male;
    public static final int avatar_e2e_female = R.drawable.avatar_e2e_female;
    public static final int avatar_gentle_lady = R.drawable.avatar_gentle_lady;
    public static final int avatar_guangxi_dialect = R.drawable.avatar_guangxi_dialect;
    public static final int avatar_m01 = R.drawable.avatar_m01;
    public static final int avatar_nailuliang = R.drawable.avatar_nailuliang;
    public static final int avatar_pianpian_youth = R.drawable.avatar_pianpian_youth;
    public static final int avatar_tianjin_dialect = R.drawable.avatar_tianjin_dialect;
    public static final int avatar_xiaoyu = R.drawable.avatar_xiaoyu;
    public static final int avatar_yaya = R.drawable.avatar_yaya;
    public static final int avatar_zhibing = R.drawable.avatar_zhibing;
    public static final int avatar_zhilan = R.drawable.avatar_zhilan;
    /**
     * The sound_avatar_ and sound_icon_ groups list the same six suffixes in the same order, so a
     * caller can pair each avatar id with the icon id of equal suffix; adding a suffix to one
     * group without the other breaks that pairing.
     */
    public static final int sound_avatar_ai_robot = R.drawable.sound_avatar_ai_robot;
    public static final int sound_avatar_female = R.drawable.sound_avatar_female;
    public static final int sound_avatar_m88 = R.drawable.sound_avatar_m88;
    public static final int sound_avatar_male = R.drawable.sound_avatar_male;
    public static final int sound_avatar_xiaomi = R.drawable.sound_avatar_xiaomi;
    public static final int sound_avatar_xiaomi_alt = R.drawable.sound_avatar_xiaomi_alt;
    public static final int sound_icon_ai_robot = R.drawable.sound_icon_ai_robot;
    public static final int sound_icon_female = R.drawable.sound_icon_female;
    public static final int sound_icon_m88 = R.drawable.sound_icon_m88;
    public static final int sound_icon_male = R.drawable.sound_icon_male;
    public static final int sound_icon_xiaomi = R.drawable.sound_icon_xiaomi;
    public static final int sound_icon_xiaomi_alt = R.drawable.sound_icon_xiaomi_alt;
}
