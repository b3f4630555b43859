/*
 * A plain record of three strings with no constructor and no checks; every field stays null until
 * its setter is called.
 */
package com.xiaomi.aiassistant.common.util.bean;

/**
 * The AI voice chosen for a SIM: TTS vendor, speaker and the voice's display name; stored as JSON by SettingsSp.
 */
public class UseAIVoiceBean {
    /**
     * Vendor and speaker are set independently, so nothing here keeps them consistent with each
     * other.
     */
    private String vendor;
    private String speaker;
    private String name;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
