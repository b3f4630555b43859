/*
 * Plain holder for one selectable voice entry: a vendor, a speaker, a name and an int image value,
 * set through the four-argument constructor or through the setters after the no-argument
 * constructor. The getters return the fields unchanged, and nothing here checks for null.
 */
package com.xiaomi.aiasst.service.aicall.settings.sound.bean;

import annotation.KeepAnnotation;

@KeepAnnotation
public class SoundSelectBean {
    private String vendor;//供应商
    private String speaker;//数字人
    private String name;//音色
    /**
     * Kept as an int, not a URL string: both the constructor and setImageUrl take an int.
     */
    private int imageUrl;//音色封面

    public SoundSelectBean(String vendor, String speaker, String name,int imageUrl){
        this.vendor = vendor;
        this.speaker = speaker;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public SoundSelectBean(){

    }

    public int getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getVendor() {
        return vendor;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
