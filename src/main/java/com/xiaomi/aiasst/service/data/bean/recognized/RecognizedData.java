package com.xiaomi.aiasst.service.data.bean.recognized;

import com.xiaomi.aiasst.service.capture.bean.source.SourceData;

import java.io.Serializable;

/**
 * Result of recognizing one SourceData: the intent type, the NLP output kept as JSON text, and
 * when recognition started and ended.
 */
public class RecognizedData implements Serializable {
    private IntentType intentType;
    private String nlpJson;
    private SourceData sourceData;
    /**
     * Start and end are plain longs in the same unit, so end minus start gives the recognition
     * time.
     */
    private long startRecognizeDate;
    private long endRecognizeDate;

    public IntentType getIntentType() {
        return intentType;
    }

    public void setIntentType(IntentType intentType) {
        this.intentType = intentType;
    }

    public String getNlpJson() {
        return nlpJson;
    }

    public void setNlpJson(String nlpJson) {
        this.nlpJson = nlpJson;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    public long getStartRecognizeDate() {
        return startRecognizeDate;
    }

    public void setStartRecognizeDate(long startRecognizeDate) {
        this.startRecognizeDate = startRecognizeDate;
    }

    public long getEndRecognizeDate() {
        return endRecognizeDate;
    }

    public void setEndRecognizeDate(long endRecognizeDate) {
        this.endRecognizeDate = endRecognizeDate;
    }
}
