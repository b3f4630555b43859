/*
 * One transcript row whose content may hold the recognized text and its translation joined by a
 * marker. The helper methods split or flatten that content when called, instead of storing two
 * fields. The remaining fields are per-row display and playback state that views set as they bind.
 * animatorPlaying is transient, so Java serialization and Gson, which skips transient fields by
 * default, both leave it out, and a restored row starts with it false.
 */
package com.xiaomi.aiasst.service.aicall.model;

/**
 * One transcript row of an AI call (Gson-serialized into the call record). Flags: 1 the assistant
 * (TTS) or the user's uplink, 2 the caller, 3 a tip, 6 a number/TTS row. time is the start offset in
 * ms from the recording start, as a string; endTime the end offset.
 */
public class ListData implements java.io.Serializable {
    /**
     * Marker inside content. Ordinary text containing it would be split as if it were a
     * translation.
     */
    private static final String TRANSLATION_TIPS = "#translation#";

    private String id;
    private String content;
    private int flag;
    private String time;
    private int endTime;
    private boolean numberShow;
    private boolean hasEye;
    private long ttsDuration;
    private float ttsProgress;
    private boolean ttsPlaying;
    private String fraud;
    private boolean callLogPlaying;
    /**
     * Kept out of the serialized form, so it resets to false on every restore.
     */
    private transient boolean animatorPlaying;

    /**
     * Sets only these three fields. Numbers start at 0, booleans false, and id and fraud null.
     */
    public ListData(String content, int flag, String time) {
        this.content = content;
        this.flag = flag;
        this.time = time;
    }

    /** Separator between the recognized text and its translation inside content. */
    public static String getTranslationTips() {
        return TRANSLATION_TIPS;
    }

    public boolean isTranslationTips() {
        // Null content counts as having no translation, which keeps the split helpers below from
        // calling indexOf on null.
        return content != null && content.contains(TRANSLATION_TIPS);
    }

    public String getBeforeTranslation() {
        // Example: "hi#translation#bonjour" gives "hi". Without the marker the whole content is
        // returned, which may be null.
        return isTranslationTips() ? content.substring(0, content.indexOf(TRANSLATION_TIPS)) : content;
    }

    public String getPostTranslation() {
        // The same example gives "bonjour" by skipping the marker's 13 characters. Without a
        // marker the result is an empty string, not null.
        return isTranslationTips() ? content.substring(content.indexOf(TRANSLATION_TIPS) + TRANSLATION_TIPS.length()) : "";
    }

    /** The searchable text: content with the translation separator replaced by a space. */
    public String getContentParse() {
        // Replaces every occurrence, so "hi#translation#bonjour" becomes "hi bonjour". Null
        // content stays null.
        return content == null ? null : content.replace(TRANSLATION_TIPS, " ");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isNumberShow() {
        return numberShow;
    }

    public void setNumberShow(boolean numberShow) {
        this.numberShow = numberShow;
    }

    public boolean isHasEye() {
        return hasEye;
    }

    public void setHasEye(boolean hasEye) {
        this.hasEye = hasEye;
    }

    public long getTtsDuration() {
        return ttsDuration;
    }

    public void setTtsDuration(long ttsDuration) {
        this.ttsDuration = ttsDuration;
    }

    public float getTtsProgress() {
        return ttsProgress;
    }

    public void setTtsProgress(float ttsProgress) {
        this.ttsProgress = ttsProgress;
    }

    public boolean isTtsPlaying() {
        return ttsPlaying;
    }

    public void setTtsPlaying(boolean ttsPlaying) {
        this.ttsPlaying = ttsPlaying;
    }

    public String getFraud() {
        return fraud;
    }

    public void setFraud(String fraud) {
        this.fraud = fraud;
    }

    /** The progress the row's view has drawn so far, kept for a rebind. */
    public void setTtsProgressInView(float ttsProgress) {
        // Writes the same field as setTtsProgress, so the two setters are interchangeable.
        this.ttsProgress = ttsProgress;
    }

    public boolean isAnimatorPlaying() {
        return animatorPlaying;
    }

    public void setAnimatorPlaying(boolean animatorPlaying) {
        this.animatorPlaying = animatorPlaying;
    }

    public boolean isCallLogPlaying() {
        return callLogPlaying;
    }

    public void setCallLogPlaying(boolean callLogPlaying) {
        this.callLogPlaying = callLogPlaying;
    }
}
