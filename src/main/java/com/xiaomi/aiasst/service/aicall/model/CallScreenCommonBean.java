/*
 * Read-mostly holder of one parsed reply. Only text and candidate have setters, so code can
 * rewrite the spoken sentence or the suggestion list after parsing while the other fields keep
 * their parsed values. Field names double as JSON keys, which is why several stay in snake_case,
 * and renaming a field changes which key it reads.
 */
package com.xiaomi.aiasst.service.aicall.model;

import java.util.List;

/**
 * The dialogue reply (the JSON text of a Template.Toast instruction), read with Gson's default field
 * names: types picks how the reply is shown and spoken, text is the sentence spoken by the assistant,
 * fixed/candidate are quick-reply buttons, timings are in milliseconds.
 */
public class CallScreenCommonBean {
    private String types;
    private String text;
    private String screenQuery;
    private String recognizeDomainCalling;
    private String recognizeDomainCalled;
    private String fraud;
    /**
     * Both lists are null when the reply lacks that key, so callers must check before iterating.
     */
    private List<String> fixed;
    private List<String> candidate;
    /**
     * Missing keys leave numbers at 0, so a reply without a timing yields a 0 ms value rather than
     * an error.
     */
    private int interrupt;
    private long timer;
    private long stopAsrTimer;
    private int callHolding;
    private long auto_reply_delay;
    private long without_voice_time;
    private boolean hit;
    private List<String> hitlist;
    /**
     * False unless the reply carries this key set to true.
     */
    private boolean custom_made_reply_transmission_go_on;

    public String getTypes() {
        return types;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScreenQuery() {
        return screenQuery;
    }

    public String getRecognizeDomainCalling() {
        return recognizeDomainCalling;
    }

    public String getRecognizeDomainCalled() {
        return recognizeDomainCalled;
    }

    public String getFraud() {
        return fraud;
    }

    public List<String> getFixed() {
        return fixed;
    }

    public List<String> getCandidate() {
        return candidate;
    }

    public void setCandidate(List<String> candidate) {
        this.candidate = candidate;
    }

    public int getInterrupt() {
        return interrupt;
    }

    public long getTimer() {
        return timer;
    }

    public long getStopAsrTimer() {
        return stopAsrTimer;
    }

    public int getCallHolding() {
        return callHolding;
    }

    public long getAuto_reply_delay() {
        return auto_reply_delay;
    }

    public long getWithout_voice_time() {
        return without_voice_time;
    }

    public boolean isHit() {
        return hit;
    }

    public List<String> getHitlist() {
        return hitlist;
    }

    /**
     * The getter keeps the field's snake_case spelling unchanged.
     */
    public boolean iscustom_made_reply_transmission_go_on() {
        return custom_made_reply_transmission_go_on;
    }
}
