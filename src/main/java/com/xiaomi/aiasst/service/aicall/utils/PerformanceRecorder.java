/*
 * Collects timestamps for one call's startup and for its speech recognition, language
 * understanding and speech synthesis events, then uploads them as a single "PerformanceRecord"
 * event. Callers record phase times with the mark methods and track per-event times in three maps
 * keyed by event id: a start method records the start, and the matching end or response mark
 * completes it. reportPerformance turns each valid interval into a "start_end" string and uploads
 * only when ASR, NLP and TTS each have at least one complete entry. It then calls reset in every
 * case, which clears the fields and the static instance so the next getInstance builds a fresh
 * recorder.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.pm.PackageManager;
import android.util.Pair;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

import aicall.state.StatsReporterHolder;
import app.AppBootstrap;

/**
 * 性能埋点
 */
public class PerformanceRecorder {
    /**
     * Created lazily by getInstance and set back to null by reset.
     */
    private static PerformanceRecorder instance;

    private long appStartTime = 0;
    private long callScreenCreateTime = 0;
    private long callScreenResumeTime = 0;
    private long mediaStartTime = 0;
    private long callScreenStartTime = 0;
    private long engineInitStartTime = 0;
    private long engineInitCompleteTime = 0;
    private long engineStartStartTime = 0;
    private long engineStartCompleteTime = 0;
    /**
     * Maps an event id to a Pair of start and end millis, with the end at 0 until markNlpEnd. The
     * raw types mean values are cast on every read.
     */
    private Map nlpMap;
    /**
     * Maps an event id to its AsrRecord.
     */
    private Map asrMap;
    /**
     * Maps an event id to a Pair of start and end millis, with the end at 0 until markTtsEnd.
     */
    private Map ttsMap;
    private String versionCode = null;
    private String versionName = null;

    /**
     * One recognition event's times; it is reported only when start < response < end.
     */
    private static class AsrRecord {
        long startTime = 0;
        long responseTime = 0;
        long endTime = 0;
        boolean isStreaming = false;
    }

    private PerformanceRecorder() {
        nlpMap = new HashMap();
        asrMap = new HashMap();
        ttsMap = new HashMap();
        PackageManager pm = AppBootstrap.getAppContext().getPackageManager();
        try {
            // A missing package is only logged and the field stays null.
            versionName = pm.getPackageInfo(AppBootstrap.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printException(e);
        }

        try {
            // Fetches the same package info again and stores versionCode as a decimal string.
            versionCode = Integer.toString(pm.getPackageInfo(AppBootstrap.getAppContext().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printException(e);
        }
    }

    private void reset() {
        appStartTime = 0;
        callScreenCreateTime = 0;
        callScreenResumeTime = 0;
        mediaStartTime = 0;
        callScreenStartTime = 0;
        engineInitStartTime = 0;
        engineInitCompleteTime = 0;
        engineStartStartTime = 0;
        engineStartCompleteTime = 0;
        // Nulled maps make a recorder still held after reset ignore start and mark calls through
        // their null checks.
        ttsMap = null;
        asrMap = null;
        nlpMap = null;
        // Detaches this object so the next getInstance creates a new recorder with new maps and
        // version info.
        instance = null;
    }


    public static PerformanceRecorder getInstance() {
        if (instance == null) {
            instance = new PerformanceRecorder();
        }
        return instance;
    }

    public void markAppStart() {
        // Only the first call counts, so the earliest app start is kept, while the other marks
        // overwrite on every call.
        if (appStartTime != 0) {
            return;
        }
        appStartTime = System.currentTimeMillis();
    }

    public void markCallScreenResume() {
        callScreenResumeTime = System.currentTimeMillis();

    }

    public void markCallScreenStart() {
        callScreenStartTime = System.currentTimeMillis();
    }

    public void markMediaStart() {
        mediaStartTime = System.currentTimeMillis();
    }

    public void markEngineInitComplete() {
        engineInitCompleteTime = System.currentTimeMillis();
    }

    public void markEngineInitStart() {
        engineInitStartTime = System.currentTimeMillis();
    }

    public void markEngineStartComplete() {
        engineStartCompleteTime = System.currentTimeMillis();
    }

    public void markEngineStartStart() {
        engineStartStartTime = System.currentTimeMillis();
    }

    public void startAsr(String eventId, boolean isStreaming) {
        if (asrMap == null) {
            return;
        }

        // A duplicate eventId is logged and ignored, so the first start time stands.
        if (asrMap.containsKey(eventId)) {
            Logger.e("mAsrMap.containsKey eventId=" + eventId);
            return;
        }

        AsrRecord aer = new AsrRecord();
        aer.startTime = System.currentTimeMillis();
        aer.isStreaming = isStreaming;
        asrMap.put(eventId, aer);
    }

    public void markAsrResponseTime(String eventId) {
        if (asrMap == null) {
            return;
        }
        if (!asrMap.containsKey(eventId)) {
            Logger.e("!mAsrMap.containsKey eventId=" + eventId);
            return;
        }
        AsrRecord aer = (AsrRecord) asrMap.get(eventId);
        // A record without a positive start is dropped instead of being completed.
        if (aer.startTime <= 0) {
            Logger.e("aer.startPostTime <= 0");
            asrMap.remove(eventId);
            return;
        }
        aer.responseTime = System.currentTimeMillis();
        asrMap.put(eventId, aer);
    }

    public void markAsrEndTime(String eventId) {
        if (asrMap == null) {
            return;
        }
        if (!asrMap.containsKey(eventId)) {
            Logger.e("!mAsrMap.containsKey eventId=" + eventId);
            return;
        }
        AsrRecord aer = (AsrRecord) asrMap.get(eventId);
        if (aer.startTime <= 0) {
            Logger.e("aer.startPostTime <= 0");
            asrMap.remove(eventId);
            return;
        }
        aer.endTime = System.currentTimeMillis();
        asrMap.put(eventId, aer);
    }

    public void startNlp(String eventId) {
        if (nlpMap == null) {
            return;
        }

        // The time is taken before the duplicate check, so it reflects the moment of the call.
        long time = System.currentTimeMillis();

        if (nlpMap.containsKey(eventId)) {
            Logger.e("mNlpMap.containsKey eventId=" + eventId);
            return;
        }

        // The end value 0 marks the event as unfinished, and reportPerformance skips it because
        // the end must exceed the start.
        Pair pair = new Pair(time, 0L);
        nlpMap.put(eventId, pair);
    }


    public void markNlpEnd(String eventId) {
        if (nlpMap == null) {
            return;
        }

        long time = System.currentTimeMillis();

        // Unlike the ASR and TTS marks, an unknown id returns without logging.
        if (!nlpMap.containsKey(eventId)) {
            return;
        }

        Pair pair = (Pair) nlpMap.get(eventId);
        if ((long) pair.first <= 0) {
            Logger.e("time.first <= 0");
            nlpMap.remove(eventId);
            return;
        }
        // Pair is immutable, so a new Pair with the same start and the end time replaces the old
        // one.
        pair = new Pair((long) pair.first, time);
        nlpMap.put(eventId, pair);
    }

    public void startTts(String eventId) {
        if (ttsMap == null) {
            return;
        }

        long time = System.currentTimeMillis();
        if (ttsMap.containsKey(eventId)) {
            Logger.e("mTtsMap.containsKey eventId=" + eventId);
            return;
        }
        Pair pair = new Pair(time, 0L);
        ttsMap.put(eventId, pair);
    }

    public void markTtsEnd(String eventId) {
        if (ttsMap == null) {
            return;
        }
        long time = System.currentTimeMillis();
        if (!ttsMap.containsKey(eventId)) {
            Logger.e("!mTtsMap.containsKey mTtsEventID=" + eventId);
            return;
        }
        Pair pair = (Pair) ttsMap.get(eventId);
        if ((long) pair.first <= 0) {
            Logger.e("time.first <= 0");
            ttsMap.remove(eventId);
            return;
        }
        pair = new Pair((long) pair.first, time);
        ttsMap.put(eventId, pair);
    }

    public void reportPerformance() {
        Map map = new HashMap();

        // Example: an app start of 1000 and a resume of 1800 give "1000_1800". A resume not after
        // the start, or no start at all, leaves the key out.
        if (callScreenResumeTime > appStartTime && appStartTime > 0) {
            map.put("AppStartTime_CallScreenActivityResumeTime", Long.toString(appStartTime) + "_" + Long.toString(callScreenResumeTime));
        }

        if ((engineInitStartTime > 0) && (engineInitCompleteTime > engineInitStartTime)) {
            map.put("EngineInitStartTime_EngineInitCompleteTime", Long.toString(engineInitStartTime) + "_" + Long.toString(engineInitCompleteTime));
        }

        if ((engineStartStartTime > 0) && (engineStartCompleteTime > engineStartStartTime)) {
            map.put("EngineStartStartTime_EngineStartCompleteTime", Long.toString(engineStartStartTime) + "_" + Long.toString(engineStartCompleteTime));
        }

        boolean isNlpEnable = false;
        int nlpSize = 0;
        StringBuilder sb = new StringBuilder();
        // HashMap iteration order is unspecified, so the reported entries are not chosen by time.
        // The count check runs after each entry, so at most five valid entries are appended: after
        // the fifth, nlpSize is 5 and the loop stops.
        for (Object item : nlpMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Pair pair = (Pair) entry.getValue();
            if ((long) pair.first > 0 && (long) pair.second > (long) pair.first) {
                isNlpEnable = true;
                sb.append(Long.toString((long) pair.first) + "_" + Long.toString((long) pair.second) + ":");
                nlpSize++;
            }
            if (nlpSize > 4) {
                break;
            }
        }
        // Removes the trailing colon. Example: two entries give "100_250:300_420".
        if (isNlpEnable && sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
            map.put("NLP_Start_End", sb.toString());
        }

        boolean isAsrEnable = false;
        int asrSize = 0;
        StringBuilder sb1 = new StringBuilder();
        for (Object item : asrMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            AsrRecord aer = (AsrRecord) entry.getValue();
            // Needs the strict order start < response < end, and the streaming flag is appended as
            // true or false, as in "100_180_400_true".
            if (aer.startTime > 0 && aer.responseTime > aer.startTime && aer.endTime > aer.responseTime) {
                isAsrEnable = true;
                sb1.append(Long.toString(aer.startTime) + "_" + Long.toString(aer.responseTime) + "_" + Long.toString(aer.endTime) + "_" + aer.isStreaming + ":");
                asrSize++;
            }
            if (asrSize > 4) {
                break;
            }
        }
        if (isAsrEnable && sb1.length() > 1) {
            sb1.deleteCharAt(sb1.length() - 1);
            map.put("ASR_Start_End", sb1.toString());
        }

        boolean isTtsEnable = false;
        int ttsSize = 0;
        StringBuilder sb2 = new StringBuilder();
        for (Object item : ttsMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Pair pair = (Pair) entry.getValue();
            if ((long) pair.first > 0 && (long) pair.second > (long) pair.first) {
                isTtsEnable = true;
                sb2.append(Long.toString((long) pair.first) + "_" + Long.toString((long) pair.second) + ":");
                ttsSize++;
            }
            if (ttsSize > 4) {
                break;
            }
        }
        if (isTtsEnable && sb2.length() > 1) {
            sb2.deleteCharAt(sb2.length() - 1);
            map.put("TTS_Start_End", sb2.toString());
        }

        // The upload needs all three speech stages; otherwise the collected map is discarded.
        if (isAsrEnable && isNlpEnable && isTtsEnable) {
            Logger.d("reportPerformanceRecord upload record");
            StatsReporterHolder.getInstance().reportEvent("PerformanceRecord", map);
        }

        // Runs whether or not anything was uploaded, which ends this recorder.
        reset();

    }

}
