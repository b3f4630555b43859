/*
 * Records wall-clock millisecond timestamps for stages of a call flow and sends them as one JSON
 * tracking record through an Engine. Each nested process class is a lazily created static
 * singleton whose setters stamp a field only once, with 0 meaning unset, and for closing stages
 * log at info or error level depending on whether the stage came at or after its opening one.
 * Builder.build joins device fields, the subclass's getTimeStamps map, the event id and a result
 * object; postTackData sends it and, on success, calls cleanData so the next getIns starts over
 * with zeroed stamps. TtsProcess splits posting into ready2Post, which stores the engine, and a
 * later tryToPost.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.aiassistant.common.util.DeviceUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import app.cta.Md5Util;
import com.xiaomi.aiasst.service.aicall.AiCallApp;

import java.lang.ref.SoftReference;

public class EngineTrackUtils {

    private static final String TAG = "EngineTrackUtils";
    private static final boolean enableTrack = true;
    /**
     * Written into every record as app_id, and also used by both post methods as the shared lock
     * object around cleanData.
     */
    private static final String appId = "YOUR_APP_ID";

    public static class InitProcess extends Builder {

        /**
         * Set to null by cleanData, so the following getIns call builds a new instance whose
         * stamps all start at 0.
         */
        private static InitProcess initProcess;
        private long yellowPageBegin;
        private long yellowPageFinal;
        private long phoneRinging;//电话振铃
        private long tipCallFloatShow;//悬浮窗显示
        private long activityResume;//功能界面展现
        private long tipCallFloatClick;//点击悬浮窗
        private long nlpFirstReq;
        private long nlpResp;
        private long nlpReq;


        /**
         * Lazy creation with no locking; every caller between two cleanData calls shares this one
         * instance and its stamps.
         */
        public static InitProcess getIns() {

            if (initProcess == null) {
                initProcess = new InitProcess();
            }
            return initProcess;
        }

        /**
         * Each setter follows this pattern: 0 means not yet recorded, so only the first call
         * stores the time, and later calls keep that first value and just log an error.
         */
        public void setYellowPageBegin() {
            Logger.i("setYellowPageBegin()");
            if (yellowPageBegin == 0) {
                yellowPageBegin = System.currentTimeMillis();
            } else {
                Logger.e("setYellowPageBegin()");
            }
        }


        public void setYellowPageFinal() {
            Logger.i("setYellowPageFinal()");
            if (yellowPageFinal == 0) {
                yellowPageFinal = System.currentTimeMillis();
            } else {
                Logger.e("setYellowPageFinal()");
            }
        }

        public void setPhoneRinging() {
            Logger.i("setPhoneRinging()");
            if (phoneRinging == 0) {
                phoneRinging = System.currentTimeMillis();
            } else {
                Logger.e("setPhoneRinging()");
            }
        }

        /**
         * The comparison only picks the log level. If phoneRinging was never set it is still 0, so
         * any current time minus 0 is positive and the info branch runs.
         */
        public void setTipCallFloatShow() {
            Logger.i("setTipCallFloatShow()");
            if (tipCallFloatShow == 0) {
                tipCallFloatShow = System.currentTimeMillis();
                if (tipCallFloatShow - phoneRinging >= 0) {
                    Logger.i("显示入口");
                } else {
                    Logger.e("显示入口");
                }
            } else {
                Logger.e("setTipCallFloatShow()");
            }
        }


        public void setActivityResume() {
            Logger.i("setActivityResume()");
            if (activityResume == 0) {
                // Measured against tipCallFloatClick, so the click is expected to be stamped
                // before this resume.
                activityResume = System.currentTimeMillis();
                //记录 功能时延埋点
                if (activityResume - tipCallFloatClick >= 0) {
                    Logger.i("进入功能界面");
                } else {
                    Logger.e("进入功能界面");
                }
            } else {
                Logger.e("setActivityResume()");
            }
        }


        public void setTipCallFloatClick() {
            Logger.i("setTipCallFloatClick()");
            if (tipCallFloatClick == 0) {
                tipCallFloatClick = System.currentTimeMillis();
            } else {
                Logger.e("setTipCallFloatClick()");
            }
        }

        /**
         * Checked against activityResume; with resume at 5000 and this call at 5300, the 300 ms
         * difference logs at info, while a missing resume (0) also logs at info.
         */
        public void setNlpFirstReq() {
            Logger.i("setNlpFirstReq()");
            if (nlpFirstReq == 0) {
                nlpFirstReq = System.currentTimeMillis();

                if (nlpFirstReq - activityResume >= 0) {
                    Logger.i("sdk初始化");
                } else {
                    Logger.e("sdk初始化");
                }
            } else {
                Logger.e("setNlpFirstReq()");
            }
        }

        /**
         * These NLP stamps belong to this instance only and are kept apart from the ones in
         * NlpProcess.
         */
        public void setNlpReq() {
            Logger.i("setNlpReq()");
            if (nlpReq == 0) {
                nlpReq = System.currentTimeMillis();
            } else {
                Logger.e("setNlpReq()");
            }
        }

        /**
         * Compared with nlpReq here, so setNlpReq should run first for a meaningful difference.
         */
        public void setNlpResp() {
            Logger.i("setNlpResp()");
            if (nlpResp == 0) {
                nlpResp = System.currentTimeMillis();
                if (nlpResp - nlpReq >= 0) {
                    Logger.i("NLP时延");
                } else {
                    Logger.e("NLP时延");
                }
            } else {
                Logger.e("setNlpResp()");
            }
        }

        /**
         * Unset stages go out as 0. The logged NLP latency is nlpResp minus nlpReq, for example
         * 1250 - 1000 = 250; if the response was never stamped the result is negative.
         */
        @Override
        ObjectNode getTimeStamps() {
            ObjectNode appTimes = mapper.createObjectNode();
            try {
                appTimes.put("app.yellowpage.begin", yellowPageBegin);
                appTimes.put("app.yellowpage.final", yellowPageFinal);

                appTimes.put("app.phone.ringing", phoneRinging);
                appTimes.put("app.tipcall.float.show", tipCallFloatShow);
                appTimes.put("app.activity.resume", activityResume);
                appTimes.put("app.tipcall.float.click", tipCallFloatClick);
                appTimes.put("app.nlp.first.req", nlpFirstReq);
                appTimes.put("app.nlp.resp", nlpResp);
                appTimes.put("app.nlp.req", nlpReq);
                Logger.d("nlp时延 : " + (nlpResp - nlpReq));
            } catch (Exception e) {
                Logger.printException(TAG, "getTimeStamps", e);
            }

            return appTimes;
        }

        /**
         * Only the static reference is dropped. A caller still holding the old instance keeps its
         * stamped values, and its setters stay blocked because those fields are no longer 0.
         */
        @Override
        public void cleanData() {
            initProcess = null;
        }
    }

    /**
     * ASR最后语音处理时延
     */
    public static class AsrProcess extends Builder {

        private static AsrProcess asrProcess;

        private long asrRecvFinal;
        private long asrSendVadEnd;


        public static AsrProcess getIns() {

            if (asrProcess == null) {
                asrProcess = new AsrProcess();
            }
            return asrProcess;
        }

        /**
         * The end is stamped against asrSendVadEnd, so setAsrSendVadEnd is expected first.
         */
        public void setAsrRecvFinal() {
            Logger.i("setAsrRecvFinal()");
            if (asrRecvFinal == 0) {
                asrRecvFinal = System.currentTimeMillis();
                if (asrRecvFinal - asrSendVadEnd >= 0) {
                    Logger.i("ASR最后语音处理时延");
                } else {
                    Logger.e("ASR最后语音处理时延");
                }
            } else {
                Logger.e("setAsrRecvFinal()");
            }
        }

        /**
         * Stamps the VAD end once; it is the start point for the difference logged by
         * setAsrRecvFinal.
         */
        public void setAsrSendVadEnd() {
            Logger.i("setAsrSendVadEnd()");
            if (asrSendVadEnd == 0) {
                asrSendVadEnd = System.currentTimeMillis();
            } else {
                Logger.e("setAsrSendVadEnd()");
            }
        }

        @Override
        ObjectNode getTimeStamps() {
            ObjectNode appTimes = mapper.createObjectNode();
            try {
                appTimes.put("app.asr.recv.final", asrRecvFinal);
                appTimes.put("app.asr.send.vad.end", asrSendVadEnd);
            } catch (Exception e) {
                Logger.printException(TAG, "getTimeStamps", e);
            }

            return appTimes;
        }

        @Override
        public void cleanData() {
            asrProcess = null;
        }
    }

    /**
     * NLP时延
     */
    public static class NlpProcess extends Builder {

        private static NlpProcess nlpProcess;
        private long nlpReq;
        private long nlpResp;

        /**
         * Its own singleton, independent of InitProcess, so both may hold different NLP request
         * and response times.
         */
        public static NlpProcess getIns() {

            if (nlpProcess == null) {
                nlpProcess = new NlpProcess();
            }
            return nlpProcess;
        }

        public void setNlpReq() {
            Logger.i("setNlpReq()");
            if (nlpReq == 0) {
                nlpReq = System.currentTimeMillis();
            } else {
                Logger.e("setNlpReq()");
            }
        }

        /**
         * Logs at error level only when a request stamp exists and is later than this response.
         */
        public void setNlpResp() {
            Logger.i("setNlpResp()");
            if (nlpResp == 0) {
                nlpResp = System.currentTimeMillis();

                if (nlpResp - nlpReq >= 0) {
                    Logger.i("NLP时延");
                } else {
                    Logger.e("NLP时延");
                }
            } else {
                Logger.e("setNlpResp()");
            }
        }

        @Override
        ObjectNode getTimeStamps() {
            ObjectNode appTimes = mapper.createObjectNode();
            try {
                appTimes.put("app.nlp.resp", nlpResp);
                appTimes.put("app.nlp.req", nlpReq);
            } catch (Exception e) {
                Logger.printException(TAG, "getTimeStamps", e);
            }

            return appTimes;
        }

        @Override
        public void cleanData() {
            nlpProcess = null;
        }
    }


    /**
     * TTS 请求时延、播放时延、数据传输耗时
     */
    public static class TtsProcess extends Builder {

        /**
         * The stamps form a chain of comparisons: resp against req, recvFinal against resp, and
         * begin against recvFinal.
         */
        private static TtsProcess ttsProcess;
        private long ttsReq;
        private long ttsResp;
        private long ttsBegin;
        private long ttsRecvFinal;
        /**
         * Gate for tryToPost; set by ready2Post and reset by cleanData.
         */
        private boolean isReady = false;

        /**
         * Holds the engine softly, so the garbage collector may reclaim it under memory pressure;
         * tryToPost then finds null and does not post.
         */
        private SoftReference<Engine> engineSoftReference;

        public static TtsProcess getIns() {

            if (ttsProcess == null) {
                ttsProcess = new TtsProcess();
            }
            return ttsProcess;
        }

        public void setTtsReq() {
            Logger.i("setTtsReq()");
            if (ttsReq == 0) {
                ttsReq = System.currentTimeMillis();
            } else {
                Logger.e("setTtsReq()");
            }
        }

        /**
         * The logged request latency is ttsResp minus ttsReq.
         */
        public void setTtsResp() {
            Logger.i("setTtsResp()");
            if (ttsResp == 0) {
                ttsResp = System.currentTimeMillis();

                if (ttsResp - ttsReq >= 0) {
                    Logger.i("TTS请求时延");
                } else {
                    Logger.e("TTS请求时延");
                }
            } else {
                Logger.e("setTtsResp()");
            }
        }

        /**
         * Playback start is compared with ttsRecvFinal, so the final data is expected to arrive
         * before playback begins.
         */
        public void setTtsBegin() {
            //第一次开始 记录日志上报
            Logger.i("setTtsBegin()");
            if (ttsBegin == 0) {
                ttsBegin = System.currentTimeMillis();

                if (ttsBegin - ttsRecvFinal >= 0) {
                    Logger.i("TTS播放时延");
                } else {
                    Logger.e("TTS播放时延");
                }
            } else {
                Logger.e("setTtsBegin()");
            }
        }


        /**
         * The difference ttsRecvFinal minus ttsResp is the transfer duration that decides the log
         * level.
         */
        public void setTtsRecvFinal() {

            Logger.i("setTtsRecvFinal()");
            //最后一个开始 记录日志上报
            if (ttsRecvFinal == 0) {
                ttsRecvFinal = System.currentTimeMillis();

                //记录 数据传输耗时
                if (ttsRecvFinal - ttsResp >= 0) {
                    Logger.i("TTS数据传输耗时");
                } else {
                    Logger.e("TTS数据传输耗时");
                }
            } else {
                Logger.e("setTtsRecvFinal()");
            }
        }


        /**
         * Four TTS stages are reported, each 0 if it was never stamped.
         */
        @Override
        ObjectNode getTimeStamps() {
            ObjectNode appTimes = mapper.createObjectNode();
            try {
                appTimes.put("app.tts.resp", ttsResp);
                appTimes.put("app.tts.req", ttsReq);
                appTimes.put("app.tts.begin", ttsBegin);
                appTimes.put("app.tts.recv.final", ttsRecvFinal);

            } catch (Exception e) {
                Logger.printException(TAG, "getTimeStamps", e);
            }

            return appTimes;
        }

        /**
         * Besides dropping the singleton, this clears the ready flag and the engine reference on
         * this instance, so it cannot post again unless ready2Post is called on it.
         */
        @Override
        public void cleanData() {
            ttsProcess = null;
            isReady = false;
            if (engineSoftReference != null) {
                engineSoftReference.clear();
                engineSoftReference = null;
            }
        }

        /**
         * Overridden to do nothing, so the direct post path from Builder does not apply here and
         * TTS data goes out only through ready2Post followed by tryToPost.
         */
        @Override
        public void postTackData(Engine engine) {
            Logger.w("do nothing.");
        }

        /**
         * Only arms posting; nothing is sent until tryToPost runs.
         */
        public void ready2Post(Engine engine) {

            Logger.i("ready2Post()");
            isReady = true;
            engineSoftReference = new SoftReference<>(engine);
        }

        /**
         * Returns without sending when not ready, when the event id is empty, or when the engine
         * is missing or was reclaimed, checked in that order.
         */
        public void tryToPost() {
            Logger.i("postTackData()");

            if (!isReady) {
                Logger.w("isReady:"+isReady);
                return;
            }

            if (TextUtils.isEmpty(getEventId())) {
                Logger.w("eventId is null, not post");
                return;
            }

            if (engineSoftReference == null) {
                Logger.w("engineSoftReference is null");
                return;
            }

            Engine engine = engineSoftReference.get();

            if (engine == null) {
                Logger.w("engine is null");
                return;
            }
            ObjectNode node = build();
            if (node == null) {
                Logger.w("node is null");
                return;
            }
            Logger.i_secret("postTackData : " + node);
            boolean postSuccess = engine.postTrackData(node);
            Logger.d("postTackData postSuccess: " + postSuccess);
            // When the post fails, the stamps and the ready flag are left as they are, so a later
            // tryToPost can send the same data again.
            if (postSuccess) {
                synchronized (appId) {
                    cleanData();
                }
            }
        }
    }


    /**
     * Shared record assembly and posting for all process classes; a subclass only supplies its
     * timestamps and its reset logic.
     */
    public static abstract class Builder {

        ObjectMapper mapper;
        /**
         * Never assigned in the code shown, so getResult always reports online.
         */
        private boolean local = false;
        /**
         * Empty by default, and both post paths refuse to send while it is empty, so setEventId
         * must be called with a non-empty value first.
         */
        String eventId = "";

        Builder() {
            mapper = new ObjectMapper();
        }

        abstract ObjectNode getTimeStamps();

        public abstract void cleanData();

        public void setEventId(String eventId) {
            Logger.i("setEventId():" + eventId);
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        /**
         * Builds the nested result object, which is the same for every subclass.
         */
        private ObjectNode getResult() {
            ObjectNode result = mapper.createObjectNode();
            try {
                result.put("type", "success");
                result.put("app.success", local ? "offline" : "online");
            } catch (Exception e) {
                Logger.printException(TAG, "getResult", e);
            }
            return result;
        }

        /**
         * Exceptions are caught and logged, so the node can come back with only part of its
         * fields, but it is never null.
         */
        public ObjectNode build() {
            Logger.i("build()");
            ObjectNode node = mapper.createObjectNode();
            try {
                // The uid is the MD5 of the device id joined with the package name, so the same
                // device and app always give the same uid.
                final String uid = Md5Util.md5(DeviceUtil.getDeviceId(AiCallApp.getApplication())
                        + AiCallApp.getApplication().getPackageName());

                node.put("app_id", appId);
                node.put("did", android.os.Build.MODEL);
                node.put("uid", uid);

                // 生成timeStamp
                node.set("timestamps", getTimeStamps());
                node.put("eventId", eventId);
                node.set("result", getResult());

            } catch (Exception e) {
                Logger.printException(TAG, "", e);
            }
            return node;
        }

        /**
         * Sends only with a non-empty event id and a non-null engine, and resets the singleton
         * through cleanData only when the engine reports success.
         */
        public void postTackData(Engine engine) {
            Logger.i("postTackData()");

            if (TextUtils.isEmpty(getEventId())) {
                Logger.w("eventId is null, not post");
                return;
            }
            if (engine == null) {
                Logger.w("engine is null");
                return;
            }
            ObjectNode node = build();
            if (node == null) {
                Logger.w("node is null");
                return;
            }
            Logger.i_secret("postTackData : " + node);
            boolean postSuccess = engine.postTrackData(node);
            Logger.d("postTackData postSuccess: " + postSuccess);
            if (postSuccess) {
                // Locks on the static appId string, so cleanups from any two process classes never
                // run at the same time.
                synchronized (appId) {
                    cleanData();
                }
            }
        }
    }

}
