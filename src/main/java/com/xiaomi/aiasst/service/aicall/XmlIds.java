/*
 * Mirrors the single preference XML id preferences_radio_button from R.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the preference XML resources callers name, taken from the generated R class.
 */
public abstract class XmlIds {
    public static final int preferences_radio_button = R.xml.preferences_radio_button;
}
