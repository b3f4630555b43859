/*
 * A mutable holder with a getter and setter for every field and no logic. The int fields start at
 * 0 and the strings at null until set.
 */
package com.xiaomi.aiasst.service.aicall.model;

/**
 * One row of the system call log (CallLog.Calls), passed as JSON in the "callLogMetaData" extra.
 */
public class CallDetailBean {
    private int id;
    private String number;
    /**
     * A long, as required for a call-log date: when filled from CallLog.Calls it holds
     * milliseconds since the epoch.
     */
    private long date;
    /**
     * When filled from CallLog.Calls, duration is in seconds.
     */
    private int duration;
    /**
     * When filled from CallLog.Calls, this holds one of the Calls type constants, such as
     * INCOMING_TYPE or MISSED_TYPE.
     */
    private int type;
    private String geocodedLocation;
    private int simId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGeocodedLocation() {
        return geocodedLocation;
    }

    public void setGeocodedLocation(String geocodedLocation) {
        this.geocodedLocation = geocodedLocation;
    }

    public int getSimId() {
        return simId;
    }

    public void setSimId(int simId) {
        this.simId = simId;
    }
}
