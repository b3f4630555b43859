/*
 * Holds five dialer display settings in private fields with no setters; only useZhuyin has a
 * getter, and toString prints every field by name.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public class DialerUISettings {
    private boolean displayListPhoto;

    private int scaleMode;

    private int layoutDirectionLocale;

    private int t9Setting;


    private boolean useZhuyin;

    public boolean isUseZhuyin() {
        return useZhuyin;
    }

    @Override
    public String toString() {
        return "DialerUISettings{" +
                "displayListPhoto=" + displayListPhoto +
                ", scaleMode=" + scaleMode +
                ", layoutDirectionLocale=" + layoutDirectionLocale +
                ", t9Setting=" + t9Setting +
                ", useZhuyin=" + useZhuyin +
                '}';
    }
}
