/*
 * Preference screen XML ids copied from R.xml; a PreferenceFragmentCompat loads one with
 * setPreferencesFromResource or addPreferencesFromResource. Most field names are camelCase forms
 * of the snake_case R names, while in_call_ctrl_preferences and prologue_settings keep theirs.
 */
package app;

/**
 * Ids of the preference XML resources callers name, taken from the generated R class.
 */
public abstract class XmlRes {
    public static final int aboutPreferences = R.xml.about_preferences;
    public static final int advancedSettings = R.xml.advanced_settings;
    public static final int autoPickPreferences = R.xml.auto_pick_preferences;
    public static final int callToTextSettings = R.xml.call_to_text_settings;
    public static final int in_call_ctrl_preferences = R.xml.in_call_ctrl_preferences;
    public static final int miAiSettings = R.xml.mi_ai_settings;
    public static final int prologue_settings = R.xml.prologue_settings;
    public static final int xiaoAiCallChildSetting = R.xml.xiao_ai_call_child_setting;
}
