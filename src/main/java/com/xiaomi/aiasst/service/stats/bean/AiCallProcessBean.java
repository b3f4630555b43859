/*
 * Mutable record of one session, filled through setters and then serialized. Only incallflag,
 * conversationList and errorInfos have getters, so those are the only values callers can read back
 * from the bean. Unset fields keep Java defaults: null, 0 or false.
 */
package com.xiaomi.aiasst.service.stats.bean;

import java.util.List;

/**
 * One AI-call session as AiCallProcessStatsHelper collects it; sent as Gson JSON (field names are
 * the JSON keys).
 */
public class AiCallProcessBean {
    private String model;
    private String oaid;
    private String app_version;
    private String miui_version;
    /**
     * incalltime and endcalltime are set separately; nothing here checks that the end comes after
     * the start, or what unit the values use.
     */
    private long incalltime;
    private long endcalltime;
    private String howended;
    private String incallflag;
    private boolean is_headset_in;
    /**
     * Both tap counters are stored as totals the caller gives; the bean never increments them.
     */
    private int clickEditCount;
    private int clickSendCount;
    /**
     * All three lists are stored by reference, not copied, so later changes to the caller's list
     * show up in the bean. Each stays null until its setter is called.
     */
    private List<UseTime> useTimes;
    private List<ListData> conversationList;
    private List<String> errorInfos;

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setMiui_version(String miui_version) {
        this.miui_version = miui_version;
    }

    public void setIncalltime(long incalltime) {
        this.incalltime = incalltime;
    }

    public void setEndcalltime(long endcalltime) {
        this.endcalltime = endcalltime;
    }

    public void setHowended(String howended) {
        this.howended = howended;
    }

    public String getIncallflag() {
        return incallflag;
    }

    public void setIncallflag(String incallflag) {
        this.incallflag = incallflag;
    }

    public void setIs_headset_in(boolean is_headset_in) {
        this.is_headset_in = is_headset_in;
    }

    public void setClickEditCount(int clickEditCount) {
        this.clickEditCount = clickEditCount;
    }

    public void setClickSendCount(int clickSendCount) {
        this.clickSendCount = clickSendCount;
    }

    public void setUseTimes(List<UseTime> useTimes) {
        this.useTimes = useTimes;
    }

    public List<ListData> getConversationList() {
        return conversationList;
    }

    public void setConversationList(List<ListData> conversationList) {
        this.conversationList = conversationList;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so a caller can add error
     * entries to it directly.
     */
    public List<String> getErrorInfos() {
        return errorInfos;
    }

    public void setErrorInfos(List<String> errorInfos) {
        this.errorInfos = errorInfos;
    }

    /** A use of the call-screen controls (stop reading, repeat); nothing in the app fills one yet. */
    public static class UseTime {
    }

    /**
     * One conversation line. id and flag are ints chosen by the caller, and time is kept as the
     * string it was given, not parsed.
     */
    public static class ListData {
        private int id;
        private String content;
        private int flag;
        private String time;

        public void setId(int id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
