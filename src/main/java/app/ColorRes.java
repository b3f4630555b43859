/*
 * Maps color resource names to their int ids; each field copies the R.color entry of the same name
 * when the class is initialized, and nothing else runs here. The values are ids, not colors: pass
 * one to Context.getColor or ContextCompat.getColor to get the ARGB value, which is resolved
 * against the current configuration, so a night-mode variant of the same resource yields a
 * different color for the same id. Being abstract, the class cannot be instantiated directly.
 */
package app;

/**
 * Ids of the color resources callers name, taken from the generated R class.
 */
public abstract class ColorRes {
    /**
     * The dark and light backgrounds are two separate ids, so the caller chooses between them; a
     * single id with a night qualifier would switch on its own instead.
     */
    public static final int banner_card_background_dark = R.color.banner_card_background_dark;
    public static final int banner_card_background_light = R.color.banner_card_background_light;
    /**
     * Every field must match a color that exists in the resources: deleting or renaming the XML
     * entry removes the R field and this class stops compiling, which is how a stale name shows
     * up.
     */
    public static final int black = R.color.black;
    public static final int c014 = R.color.c014;
    public static final int c072 = R.color.c072;
    public static final int c073 = R.color.c073;
    public static final int call_logs_player_bar_color = R.color.call_logs_player_bar_color;
    public static final int call_logs_player_text_color = R.color.call_logs_player_text_color;
    public static final int call_screen_btn_text = R.color.call_screen_btn_text;
    public static final int call_screen_drop_down_text = R.color.call_screen_drop_down_text;
    public static final int call_screen_in_call_text_color = R.color.call_screen_in_call_text_color;
    public static final int colorAiText = R.color.colorAiText;
    public static final int colorCount = R.color.colorCount;
    public static final int colorDefaultText = R.color.colorDefaultText;
    public static final int colorIndicatorNormal = R.color.colorIndicatorNormal;
    public static final int colorIndicatorSelected = R.color.colorIndicatorSelected;
    public static final int colorLink = R.color.colorLink;
    public static final int colorMasked = R.color.colorMasked;
    public static final int colorPeopleText = R.color.colorPeopleText;
    public static final int colorPlain = R.color.colorPlain;
    public static final int colorSelected = R.color.colorSelected;
    public static final int colorText = R.color.colorText;
    public static final int colorWarning = R.color.colorWarning;
    public static final int contactSubTitle = R.color.contactSubTitle;
    public static final int contactSubTitleAnti = R.color.contactSubTitleAnti;
    public static final int contactTitle = R.color.contactTitle;
    public static final int contactTitleAnti = R.color.contactTitleAnti;
    public static final int disabledTextColor = R.color.disabledTextColor;
    public static final int editTextColor = R.color.editTextColor;
    public static final int enabledTextColor = R.color.enabledTextColor;
    public static final int highlight = R.color.highlight;
    public static final int leftColor = R.color.leftColor;
    public static final int limitReachedText = R.color.limitReachedText;
    public static final int link_color = R.color.link_color;
    public static final int nameOptionSelectedText = R.color.nameOptionSelectedText;
    public static final int nameOptionText = R.color.nameOptionText;
    public static final int nightTextColor = R.color.nightTextColor;
    public static final int normalText = R.color.normalText;
    public static final int normalTextColor = R.color.normalTextColor;
    /**
     * Ids are assigned per build, so these numbers must not be stored in preferences or files and
     * read back by a later build.
     */
    public static final int notification_icon_color = R.color.notification_icon_color;
    public static final int progress_text_primary = R.color.progress_text_primary;
    public static final int progress_text_secondary = R.color.progress_text_secondary;
    public static final int prologue_edit_custom = R.color.prologue_edit_custom;
    public static final int prologue_edit_default = R.color.prologue_edit_default;
    public static final int prologue_text_custom = R.color.prologue_text_custom;
    public static final int prologue_text_default = R.color.prologue_text_default;
    public static final int rightColor = R.color.rightColor;
    public static final int searchHighlight = R.color.searchHighlight;
    public static final int searchHintColor = R.color.searchHintColor;
    public static final int searchHintText = R.color.searchHintText;
    public static final int share_call_log_menu_color_selected = R.color.share_call_log_menu_color_selected;
    public static final int speaker_highlight = R.color.speaker_highlight;
    public static final int textDisabled = R.color.textDisabled;
    public static final int textEnabled = R.color.textEnabled;
    public static final int text_color = R.color.text_color;
    /**
     * The checked and unchecked text colors are distinct ids; picking one by check state is left
     * to the view that reads them.
     */
    public static final int visual_check_textview_checked_text_color = R.color.visual_check_textview_checked_text_color;
    public static final int visual_check_textview_unchecked_text_color = R.color.visual_check_textview_unchecked_text_color;
    public static final int waveColor = R.color.waveColor;
    public static final int white = R.color.white;
}
