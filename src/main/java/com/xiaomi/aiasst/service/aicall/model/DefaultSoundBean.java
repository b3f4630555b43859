/*
 * Holds one default sound option: two drawable resource ids (full and small image) plus speaker
 * and vendor strings, all set by the constructor and replaceable through setters. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.xiaomi.aiasst.service.aicall.model;

import androidx.annotation.Keep;

@Keep
public class DefaultSoundBean {

    private int imageDrawable;
    private int smallImageDrawable;
    private String speaker;
    private String vendor;

    public DefaultSoundBean(int imageDrawable, int smallImageDrawable, String speaker, String vendor) {
        this.imageDrawable = imageDrawable;
        this.speaker = speaker;
        this.smallImageDrawable = smallImageDrawable;
        this.vendor = vendor;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public int getSmallImageDrawable() {
        return smallImageDrawable;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getVendor() {
        return vendor;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public void setSmallImageDrawable(int smallImageDrawable) {
        this.smallImageDrawable = smallImageDrawable;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
