/*
 * Holds a mutable phrase-and-time pair. Gson fills the fields by name, so renaming words or time
 * changes the stored JSON keys.
 */
package com.xiaomi.aiassistant.common.util.bean;

/**
 * One common phrase with the time it was saved; Gson shape {"words":..,"time":..}.
 */
public class CommonListBean {
    private String words;
    private long time;

    /**
     * Both values are stored as given; a null phrase is accepted.
     */
    public CommonListBean(String words, long time) {
        this.words = words;
        this.time = time;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
