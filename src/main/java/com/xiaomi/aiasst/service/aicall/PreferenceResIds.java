/*
 * Mirrors six preference XML ids from R; XmlIds mirrors one more, so these ids are split across
 * the two classes.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the preference XML resources callers name, taken from the generated R class.
 */
public abstract class PreferenceResIds {
    public static final int auto_pick_setting_button = R.xml.auto_pick_setting_button;
    public static final int auto_pick_up_check = R.xml.auto_pick_up_check;
    /**
     * This is an xml resource id, unlike LayoutIds.activity_advanced_settings, which points to a
     * layout.
     */
    public static final int fragment_advanced_settings = R.xml.fragment_advanced_settings;
    public static final int fragment_messagerecorderfragment = R.xml.fragment_messagerecorderfragment;
    public static final int fragment_personalization = R.xml.fragment_personalization;
    public static final int preferences_miuix = R.xml.preferences_miuix;
}
