/*
 * Plain data holder for one call-detail record: its id, duration, geocoded location, phone number,
 * phone and AI call types, SIM and slot ids, and a display title. It is marked with
 * KeepAnnotation. The class holds no logic. Each getter returns the field as last set, and ints
 * read 0 and strings null until their setter is called.
 */
package com.xiaomi.aiasst.service.aicall.activities.mvp;

import annotation.KeepAnnotation;

@KeepAnnotation
public class CallDetailBeans {
    private int id;

    private int duration;

    private String geocodedLocation;

    private int phoneCallType;

    private String phoneNumber;

    private int aiCallType;

    private int bindSlotId;

    private int simId;

    private int slotId;

    private String title;

    public int getAiCallType() {
        return aiCallType;
    }

    public int getBindSlotId() {
        return bindSlotId;
    }

    public int getDuration() {
        return duration;
    }

    public String getGeocodedLocation() {
        return geocodedLocation;
    }

    public int getId() {
        return id;
    }

    public int getPhoneCallType() {
        return phoneCallType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSimId() {
        return simId;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store values as given, with no range or null checks, so callers are responsible for
     * valid type codes and ids.
     */
    public void setAiCallType(int aiCallType) {
        this.aiCallType = aiCallType;
    }

    public void setBindSlotId(int bindSlotId) {
        this.bindSlotId = bindSlotId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGeocodedLocation(String geocodedLocation) {
        this.geocodedLocation = geocodedLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneCallType(int phoneCallType) {
        this.phoneCallType = phoneCallType;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSimId(final int simId) {
        this.simId = simId;
    }

    public void setSlotId(final int slotId) {
        this.slotId = slotId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
