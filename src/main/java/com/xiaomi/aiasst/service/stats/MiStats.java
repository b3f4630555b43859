/*
 * Forwards the app's usage, settings and error events to two analytics backends at once: the
 * MiStat SDK and OneTrack (through OneTrackManager). init() must run once before events are worth
 * sending; it configures MiStat, keeps both SDKs offline, and later turns network upload on or off
 * from the CTA consent check. Most public methods pick an event name and hand off to a small set
 * of private helpers. Those helpers build the same key/value pairs twice, once as MiStatParams and
 * once as a HashMap for OneTrack. Many events carry a shared "startTime" string held in the
 * StartTime field, which is set by setStartTime() or filled in lazily by the helpers.
 */
package com.xiaomi.aiasst.service.stats;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.CtaHelper;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.stats.onetrack.OneTrackManager;
import com.xiaomi.stat.HttpEvent;
import com.xiaomi.stat.MiStat;
import com.xiaomi.stat.MiStatParams;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MiStats implements IStat {
    /**
     * Passed together with appKey to MiStat.initialize in init(); neither constant is read
     * anywhere else here.
     */
    private final static String appId = "YOUR_APP_ID";
    private final static String appKey = "YOUR_APP_KEY";
    /**
     * Written only inside the synchronized init(), so two threads calling init() together cannot
     * both run the setup; isAlreadyInit() reads it without locking.
     */
    private boolean isAlreadyInit = false;
    /**
     * Shared session marker sent as "startTime" by most events. Not every method fills it in when
     * empty, so some events send whatever value it holds at that moment, null included. It is not
     * synchronized, so calls from several threads may race on the lazy fill-in.
     */
    private String StartTime;

    /**
     * 打点初始化
     *
     * @param context
     */
    @Override
    public synchronized void init(Context context) {
        // A second call only logs a warning and returns, so MiStat.initialize and the listener
        // registration below run at most once per instance.
        if (isAlreadyInit) {
            Logger.w("MiSDK  already init");
            return;
        }

        // TimeCut measures how long the SDK setup takes; the elapsed time is logged once setup is
        // finished.
        Logger.TimeCut timeCut = new Logger.TimeCut();

        // 初始化统计
        MiStat.initialize(context, appId, appKey, false);

        // 在CTA认证前禁止SDK上传数据到小米
        MiStat.setNetworkAccessEnabled(false);

        // 打开统计功能
        MiStat.setStatisticEnabled(true);

        // 设置上传的网络类型
        MiStat.setUploadNetworkType(8);

        // 设置上传间隔
        MiStat.setUploadInterval(120);

        // 设置打点的crash也上报
        MiStat.setExceptionCatcherEnabled(true);

        // The returned instance is discarded; the call is made only so OneTrackManager's
        // getInstance() runs here during init, before the CTA listener or the timer can toggle
        // OneTrack's network access.
        OneTrackManager.getInstance();
        // Each time CTA reports a result, both SDKs get the same allowed flag, so MiStat and
        // OneTrack are always opened or closed for upload together.
        CtaHelper.setOnCheckListener(allowed -> {
            MiStat.setNetworkAccessEnabled(allowed);
            OneTrackManager.setNetworkAccessEnabled(allowed);
        });
        // Re-reads the CTA state once, 5 seconds after init, and applies it to both SDKs. This
        // covers the case where the listener above never fires. Observable.timer runs on RxJava's
        // computation scheduler by default, so the body runs off the calling thread. The
        // subscription is not stored and cannot be cancelled.
        Observable.timer(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long time) throws Exception {
                // Uses the application from StatsApp.getApp() rather than the context passed to
                // init, because this runs later on another thread.
                boolean allowed = CtaHelper.isAllowed(StatsApp.getApp());
                MiStat.setNetworkAccessEnabled(allowed);
                OneTrackManager.setNetworkAccessEnabled(allowed);
            }
        });


        Logger.i("MiStats init use time:" + timeCut.end());
        // The device id is logged through i_secret rather than the plain info logger.
        Logger.i_secret("MiStat getDeviceId:" + MiStat.getDeviceId());

        // Set before the AudioManager lookup, so the early return when no AudioManager is
        // available still leaves init marked as done.
        isAlreadyInit = true;


        // The ringer mode is only logged; nothing in the stats setup depends on it.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        int audio_mode = audioManager.getRingerMode();
        Logger.i("audioTrack:audioTrackBuilder audio_mode=" + audio_mode);

    }

    @Override
    public void setStartTime(String startTime) {
        // Replaces the shared startTime. The helpers only generate a value when the field is
        // empty, so a value set here stays in use until the next call.
        this.StartTime = startTime;

    }

    @Override
    public boolean isAlreadyInit() {
        return isAlreadyInit;
    }

    @Override
    public void AiCallPhoneEvent(String CallMode) {
        // The three-string trackEvent adds "startTime" as well as the "call_mode" pair.
        trackEvent("ai_call_phone", "call_mode", CallMode);
    }

    @Override
    public void AiCallReceiverPhone(String callMode) {
        trackEvent("ai_call_receiver_phone", "call_mode", callMode);
    }


    @Override
    public void AiCallSharePageEntrance() {
        trackEventName("ai_call_sharePage_entrance");
    }


    @Override
    public void AiCallSharePageEntrancing() {
        trackEventName("ai_call_sharePage_entrancing");
    }


    @Override
    public void AiCallSharePageSave(String AiCallSharePageSave) {
        // The parameter key is the same string as the event name.
        trackEvent("ai_call_sharePage_save", "ai_call_sharePage_save", AiCallSharePageSave);
    }

    @Override
    public void AiCallSharePageCancel() {
        trackEventName("ai_call_sharePage_cancel");
    }

    @Override
    public void AiCallSharePagePressSeal(String seal) {
        // The seal value travels under the parameter key "eventName", not as the event name; see
        // trackEventName(String, String).
        trackEventName("ai_call_sharePage_pressSeal", seal);
    }

    @Override
    public void AiCallSharePageSuccess() {
        trackEventName("ai_call_sharePage_success");
    }


    @Override
    public void AiCallPhoneVisiblePersonNumber() {
        trackEventName("ai_call_phone_visible_person_number");
    }


    @Override
    public void AiCallReceiverPhoneVisiblePersonNumber() {
        trackEventName("ai_call_receiver_phone_visible_person_number");
    }

    @Override
    public void useAiReader() {
        // trackEvent(String) just delegates to trackEventName(String), so this event carries only
        // "startTime".
        trackEvent("use_ai_reader");
    }

    @Override
    public void useAiNews() {
        trackEvent("use_ai_news");
    }

    @Override
    public void useAiCall(String dialogSession) {
        // Only the exact string "incall" selects use_ai_call. Any other value, for example
        // "screen", is counted as use_ai_callScreen. A null dialogSession throws here, because
        // equals is called on it.
        if (dialogSession.equals("incall")) {
            trackEvent("use_ai_call");
        } else {
            trackEvent("use_ai_callScreen");
        }
    }

    @Override
    public void aiReaderNewsProcess(String readProcess) {
        Logger.i("aiReaderNewsProcess:" + readProcess);
        trackEvent("ai_reader_news_process", "process", readProcess);
    }

    @Override
    public void aiReaderOpenWay(String way) {
        trackEvent("ai_reader_open_way", "way", way);
    }

    @Override
    public void aiReaderFloatViewClick(String type) {
        trackEvent("ai_reader_float_view_click", "type", type);
    }

    @Override
    public void aiNewsClickNewsContext(String title, String contextTitle, String contextDocId, String contextUrl) {
        // Goes through the public Map overload of trackEvent, which adds no "startTime"; only
        // these four keys are sent.
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("contextTitle", contextTitle);
        params.put("contextDocId", contextDocId);
        params.put("contextUrl", contextUrl);
        trackEvent("ai_reader_click_news_context", params);
    }

    /**
     * 事件打点统计
     */
    @Override
    public void aiCallProcess(String data) {
        // Only the length of the payload is logged, not its content. A null data throws here,
        // before anything is sent.
        Logger.d("MI_STAT process.length : " + data.length());
        // MiStat receives the raw text as a plain-text event, while OneTrack receives it wrapped
        // in a one-entry map keyed by the event name. Neither gets "startTime".
        MiStat.trackPlainTextEvent("ai_call_process", data);

        Map<String, Object> parm = new HashMap<>();
        parm.put("ai_call_process", data);
        OneTrackManager.getInstance().track("ai_call_process", parm);
    }

    @Override
    public void aiCallGotoRecord() {
        // The flag is always the constant true. The boolean three-argument overload adds no
        // "startTime".
        trackEvent("ai_call_goto_record", "notification", true);
    }

    @Override
    public void aiCallSwitch(boolean open) {
        trackEvent("ai_call_switch", "status", open);
    }

    @Override
    public void aiCallScreenSwitch(boolean call) {
        Logger.d("aiCallScreenSwitch" + call);
        // Same event shape as aiCallSwitch, only under a different event name.
        trackEvent("ai_call_callscreen_switch", "status", call);
    }

    @Override
    public void moveToCallLogs() {
        trackEvent("moveToCallLogsActivity");
    }

    @Override
    public void trackHttpEvent(String requestURL, long useTimeMillis, int statusCode, String exception) {
        // Sent only to MiStat; OneTrack receives nothing for HTTP timings.
        MiStat.trackHttpEvent(new HttpEvent(requestURL, useTimeMillis, statusCode, exception));
    }

    @Override
    public void trackException(Throwable e, String message) {
        // MiStat only, like trackHttpEvent.
        MiStat.trackException(e, message);
    }

    @Override
    public void callScreenEntranceDrag(String point) {
        // Same two-backend pattern as aiCallProcess. Both backends get the point string, and
        // neither gets "startTime".
        MiStat.trackPlainTextEvent("call_screen_entrance", point);
        Map<String, Object> parm = new HashMap<>();
        parm.put("call_screen_entrance", point);
        OneTrackManager.getInstance().track("call_screen_entrance", parm);
    }

    ///////////////////////////////只有EventName的事件打点//////////////////////////////////////

    /**
     * 事件打点统计
     *
     * @param eventName
     */
    private void trackEvent(String eventName) {
        // Kept as a separate entry point for name-only events; its behavior is identical to
        // trackEventName(String).
        trackEventName(eventName);
    }

    /**
     * 只有事件名和启用时间的事件打点
     *
     * @param eventName
     */
    private void trackEventName(String eventName) {
        // The string form of StartTime is logged before the fill-in, so a first event shows "null"
        // here.
        Logger.d("MI_STAT eventName " + eventName + " startTime " + StartTime);
        // When no start time has been set, the current epoch milliseconds become the session start
        // as a decimal string, e.g. 1234 ms becomes "1234". Because the field keeps that value,
        // every later event shares it.
        if (TextUtils.isEmpty(StartTime)) {
            StartTime = System.currentTimeMillis() + "";
        }
        MiStatParams miStatParams = new MiStatParams();
        // MiStat and OneTrack are given the same key and value, so the two backends stay
        // comparable.
        miStatParams.putString("startTime", StartTime);
        miStatsTrackEvent(eventName, miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        OneTrackManager.getInstance().track(eventName, parm);
    }

    /**
     * 带有启用时间和Bool值的事件打点
     *
     * @param eventName
     * @param bool
     */
    private void trackEventName(String eventName, Boolean bool) {
        // Used when a caller passes a boolean, including literal true, which autoboxes to this
        // Boolean overload. The value goes under the key "status" next to "startTime".
        Logger.d("MI_STAT eventName " + eventName + " bool " + bool + " StartTime " + StartTime);
        if (TextUtils.isEmpty(StartTime)) {
            StartTime = System.currentTimeMillis() + "";
        }
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("startTime", StartTime);
        // putBoolean is given the Boolean as is; callers here pass their own Boolean arguments
        // straight through.
        miStatParams.putBoolean("status", bool);
        miStatsTrackEvent(eventName, miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put("status", bool);
        OneTrackManager.getInstance().track(eventName, parm);
    }

    /**
     * @param eventName
     * @param size
     */
    private void trackEventName(String eventName, int size) {
        // Sends the int under the fixed key "static_call_phone_word_size", whatever the event
        // name. The only caller here uses an event of the same name.
        Logger.d("MI_STAT eventName " + eventName + " size " + size + "StartTime" + StartTime);
        if (TextUtils.isEmpty(StartTime)) {
            StartTime = System.currentTimeMillis() + "";
        }
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("startTime", StartTime);
        miStatParams.putInt("static_call_phone_word_size", size);
        miStatsTrackEvent(eventName, miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put("static_call_phone_word_size", size);
        OneTrackManager.getInstance().track(eventName, parm);
    }

    private void trackEventName(String eventName, String event) {
        // The second argument is stored under the key "eventName"; unlike the other helpers, this
        // log line omits StartTime.
        Logger.d("MI_STAT eventName " + eventName + " event " + event);
        if (TextUtils.isEmpty(StartTime)) {
            StartTime = System.currentTimeMillis() + "";
        }
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("startTime", StartTime);
        miStatParams.putString("eventName", event);
        miStatsTrackEvent(eventName, miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put("eventName", event);
        OneTrackManager.getInstance().track(eventName, parm);
    }

    /**
     * 多个参数的事件打点统计
     *
     * @param eventName 事件名称
     * @param key       参数名
     * @param value     参数值
     */
    private void trackEvent(String eventName, String key, String value) {
        // Unlike the name-only helpers, this one lets the caller choose the key. Because startTime
        // is put first, a caller key of "startTime" would replace the generated value in both
        // maps.
        MiStatParams miStatParams = new MiStatParams();
        if (TextUtils.isEmpty(StartTime)) {
            StartTime = System.currentTimeMillis() + "";
        }
        // The lazy fill-in above guarantees a non-empty startTime here, so callers can read
        // StartTime right after this method returns.
        miStatParams.putString("startTime", StartTime);
        miStatParams.putString(key, value);
        miStatsTrackEvent(eventName, miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put(key, value);
        OneTrackManager.getInstance().track(eventName, parm);

    }

    /**
     * Copies every entry of events into both backends as strings and adds no "startTime" of its
     * own. Callers that want one must put it in the map themselves. events must be non-null, since
     * keySet() is called on it directly; an empty map sends the event with no parameters.
     */
    @Override
    public void trackEvent(String eventName, Map<String, String> events) {
        MiStatParams miStatParams = new MiStatParams();
        Set<String> keys = events.keySet();
        Map<String, Object> parm = new HashMap<>();
        for (String key : keys) {
            String value = events.get(key);
            miStatParams.putString(key, value);
            parm.put(key, value);
        }
        miStatsTrackEvent(eventName, miStatParams);
        OneTrackManager.getInstance().track(eventName, parm);
    }

    /**
     * 多个参数的事件打点统计
     *
     * @param eventName 事件名称
     * @param key       参数名
     * @param value     参数值
     */
    private void trackEvent(String eventName, String key, boolean value) {
        // Boolean variant of the three-argument helper. It neither reads nor fills StartTime, so
        // these events carry only the one key.
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putBoolean(key, value);
        miStatsTrackEvent(eventName, miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put(key, value);
        OneTrackManager.getInstance().track(eventName, parm);
    }

    /**
     * Wraps MiStat.trackEvent so an exception is only logged. The caller then still goes on to its
     * OneTrack call, which has no such guard.
     */
    private void miStatsTrackEvent(String eventName, MiStatParams miStatParams) {
        try {
            MiStat.trackEvent(eventName, miStatParams);
        } catch (Exception e) {
            Logger.i("^_^" + e.getMessage());
        }
    }

    /**
     * 来电计数
     */
    @Override
    public void callComeInCount() {
        trackEventName("ai_call_in_come_count");
    }

    /**
     * 来电接听计数
     */
    @Override
    public void callScreenCount(boolean share) {
        // The literal true binds to the Boolean overload. Shared calls therefore carry
        // status=true, while non-shared calls carry no status key at all rather than status=false.
        if (share) {
            trackEventName("ai_call_callscreen_count", true);
        } else {
            trackEventName("ai_call_callscreen_count");
        }
    }

    /**
     * ai通话页退出计数
     */
    @Override
    public void callExitAiScreenPageCount() {
        trackEventName("ai_call_exit_aicallsreenpage_count");
    }

    /**
     * 外理人真人接听计数
     */
    @Override
    public void callCheckoutCount(boolean share) {
        // Same split as callScreenCount: only the shared case adds "status".
        if (share) {
            trackEventName("ai_call_callscreen_checkout_count", true);
        } else {
            trackEventName("ai_call_callscreen_checkout_count");
        }
    }


    /**
     * 分享人工接听计数
     */
    @Override
    public void callCheckInCount() {
        trackEventName("ai_call_callscreen_checkin_count");
    }


    /**
     * 通话表盘AI挂断按钮点击数
     */
    @Override
    public void CallScreenHungBtClick() {
        trackEventName("ai_call_usescreen_button_count");
    }


    /**
     * ai通话页块展示计数
     */
    @Override
    public void callLandPageCount(Boolean isLand) {
        // isLand is forwarded as the "status" value of the Boolean helper.
        trackEventName("ai_call_landing_page_count", isLand);
    }

    /**
     * 静态AI接听免打扰状态
     */
    @Override
    public void callStaticSwitchStatus(Boolean isClose) {
        trackEventName("static_switch_status", isClose);
    }

    /**
     * 静态Ai音色状态
     */
    @Override
    public void CallStaticTimbreStatus(String status) {
        // The key repeats the event name, as in AiCallSharePageSave.
        trackEvent("static_timbre_status", "static_timbre_status", status);
    }

    /**
     * 静态语音识别优化状态
     */
    @Override
    public void CallStaticSpeRecogOptiStatus(Boolean spe) {
        trackEventName("static_spe_recog_opti_status", spe);
    }

    /**
     * 打点AI接听设置外文键盘
     */
    @Override
    public void AicallClickInput(String timeStamp) {
        trackEvent("AiCall_Click_Input", "TimeStamp", timeStamp);
    }

    /**
     * 打点AI接听设置发送文字按钮
     */
    @Override
    public void AiCallClickButtonSend(String timeStamp, String wordTextCount) {
        // Two events go out under the same name. The first carries startTime and TimeStamp. The
        // second carries TimeStamp, wordSize and startTime. The first call also fills StartTime if
        // it was empty, so the map built next never gets an empty startTime.
        trackEvent("AiCall_Click_Button_Send", "TimeStamp", timeStamp);
        Map<String, String> parm = new HashMap<>();
        parm.put("TimeStamp", timeStamp);
        parm.put("wordSize", wordTextCount);
        parm.put("startTime", StartTime);
        trackEvent("AiCall_Click_Button_Send", parm);
    }

    /**
     * 打点AI接听设置推荐问题击点
     */
    @Override
    public void AiCallClickRecommendCorpus() {
        // The value is the empty string; only the event and its startTime carry information.
        trackEvent("AiCall_Click_Recommend_Corpus", "AiCall_Click_Recommend_Corpus", "");
    }

    /**
     * 点击 正在编辑推荐语料
     */
    @Override
    public void AiCallClickEditingRecommendedCorpus(String timeStamp, String end) {
        Map<String, String> parm = new HashMap<>();
        parm.put("TimeStamp", timeStamp);
        parm.put("ClickText", end);
        // StartTime is read as is. Nothing earlier in this method fills it in, so it can still be
        // null if no event or setStartTime has set it yet.
        parm.put("startTime", StartTime);
        trackEvent("AiCall_Click_Editing_Recommended_Corpus", parm);
    }

    /**
     * 点击 语音识别优化
     */
    @Override
    public void AiCallClickSpeechRecognitionOptimization(Boolean select) {
        trackEventName("AiCall_Click_Speech_Recognition_Optimization", select);
    }

    /**
     * 点击 打点AI接听选择隐私弹窗下拉选项
     */
    @Override
    public void AiCallClickCallInterfacePrivacyPopupOptions(Boolean select) {
        trackEventName("AiCall_Click_CallInterface_Privacy_Popup_options", select);
    }

    /**
     * ai去电事件
     */
    @Override
    public void AiSmartCallPhoneClickEvent() {
        trackEvent("AiSmartCallPhoneClickEvent");
    }

    /**
     * 来电接听事件-自动
     */
    @Override
    public void AiAutoAiCallScreenReceiverMode() {
        trackEventName("Auto_AiCallScreenReceiver_Mode");
    }

    /**
     * 来电接听事件-手动
     */
    @Override
    public void AiHandlerAiCallScreenReceiverMode() {
        trackEventName("handler_AiCallScreenReceiver_Mode");
    }

    /**
     * 设置的开场白文本的大小
     *
     * @param size word length
     */
    @Override
    public void AiCallPhoneWordSize(int size) {
        // The word count goes out under "static_call_phone_word_size", which here equals the event
        // name.
        trackEventName("static_call_phone_word_size", size);
    }

    /**
     * 编辑开场白内容的频率
     */
    @Override
    public void AiCallPhoneWordEditFrequency() {
        trackEventName("ai_call_phone_word_edit_frequency");
    }

    @Override
    public void AiCallPhoneOutPlayVoiceMode(Boolean select) {
        trackEventName("out_playVoice_mode", select);
    }

    @Override
    public void AICallInScreenAiAsstService() {
        trackEventName("Auto_inComing_AiCallScreenReceiver_Mode");
    }

    @Override
    public void AICAllClickButtonAiAssetService() {
        trackEventName("Click_Make_Sure_Button_income_mode");
    }

    @Override
    public void AiCallStrangeChoose(Boolean isClick) {
        trackEventName("Stranger_call_options", isClick);
    }

    @Override
    public void RingNoCallAnswered(Boolean isClick) {
        trackEventName("Ring_for_withOutTime_Call_Answered", isClick);
    }

    @Override
    public void AICallTaggedOption(Set<String> isClick) {
        if (isClick != null) {
            // The selected tags are serialized to JSON text by JsonUtil. A null set sends the
            // empty string instead, so the event is still counted. Both paths put the text under
            // the "eventName" key.
            trackEventName("Call_tagged_option", JsonUtil.toJSONString(isClick));
        } else {
            trackEventName("Call_tagged_option", "");
        }

    }

    @Override
    public void ClosingPrologueCustomExt(Boolean isClickButton) {
        trackEventName("Closing_prologue_custom_ext", isClickButton);
    }

    @Override
    public void CallTaggedOptionClickStatus(Boolean isCheck) {
        trackEventName("Call_tagged_option_click_status", isCheck);
    }

    @Override
    public void CallStaticNumOpeningEditorStatus(int size) {
        // The size is sent as a decimal string, e.g. 12 becomes "12", through the string helper
        // that also adds startTime.
        trackEvent("static_num_opening_editor_status", "static_num_opening_editor_status", size + "");
    }

    @Override
    public void CallWhetherIsEditing(Boolean isClick) {
        trackEventName("Custom_text_edit", isClick);
    }

    @Override
    public void AiCallPhoneYellowPageTag(String category) {
        trackEvent("ai_call_phone_yellow_page_tag", "YellowTag", category);
    }


    @Override
    public void autoPickYellowTagFirst(long useTime, boolean isNull) {
        // Built inline rather than through a helper, so no "startTime" is attached; useTime goes
        // as a long.
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putLong("useTime", useTime);
        miStatParams.putBoolean("isNull", isNull);
        miStatsTrackEvent("auto_pick_yellow_page_first", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("useTime", useTime);
        parm.put("isNull", isNull);
        OneTrackManager.getInstance().track("auto_pick_yellow_page_first", parm);
    }

    @Override
    public void autoPickYellowTagSecond(long useTime, boolean isNull, boolean ypEnable) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putLong("useTime", useTime);
        miStatParams.putBoolean("isNull", isNull);
        miStatParams.putBoolean("yp_enable", ypEnable);
        // getNetworkStatus is called separately for each backend, so the two reports can differ if
        // the network changes between the calls.
        miStatParams.putInt("network_status", NetUtil.getNetworkStatus());
        miStatsTrackEvent("auto_pick_yellow_page_second", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("useTime", useTime);
        parm.put("isNull", isNull);
        parm.put("yp_enable", ypEnable);
        parm.put("network_status", NetUtil.getNetworkStatus());
        OneTrackManager.getInstance().track("auto_pick_yellow_page_second", parm);
    }

    @Override
    public void reportEnginePerformanceRecord(String engineName, Map<String, String> map) {
        // The engine name itself becomes the event name; the map goes through unchanged, without
        // startTime.
        trackEvent(engineName, map);
    }

    @Override
    public void reportErrorRecord(String errorName, int errorCode) {
        // Shares the "error_record" event name with the two ASR error reports below; the
        // parameters come from NetUtil.generateErrorMap.
        trackEvent("error_record", NetUtil.generateErrorMap(errorName, errorCode));
    }

    @Override
    public void logEnteringMainSettingPage() {
        MiStatParams miStatParams = new MiStatParams();
        // Here "startTime" is the current time as a long, not the StartTime field.
        // currentTimeMillis is read once per backend, so the two values can differ slightly.
        miStatParams.putLong("startTime", System.currentTimeMillis());
        // The two switch states are read from SettingsSp at the moment of the call, once for each
        // backend.
        miStatParams.putBoolean("anti_missing_call", SettingsSp.ins().getRingWithoutHook());
        miStatParams.putBoolean("anti_harassing_call", SettingsSp.ins().getAntiHarassment());
        miStatsTrackEvent("main_setting_page", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", System.currentTimeMillis());
        parm.put("anti_missing_call", SettingsSp.ins().getRingWithoutHook());
        parm.put("anti_harassing_call", SettingsSp.ins().getAntiHarassment());
        OneTrackManager.getInstance().track("main_setting_page", parm);
    }

    @Override
    public void logEnterMainSettingPageFromLogDetail() {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putLong("startTime", System.currentTimeMillis());
        miStatParams.putBoolean("anti_missing_call", SettingsSp.ins().getRingWithoutHook());
        miStatParams.putBoolean("anti_harassing_call", SettingsSp.ins().getAntiHarassment());
        // Same content as logEnteringMainSettingPage; only the event name marks that the user
        // arrived from the log detail page.
        miStatsTrackEvent("from_log_detail_to_main_setting_page", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", System.currentTimeMillis());
        parm.put("anti_missing_call", SettingsSp.ins().getRingWithoutHook());
        parm.put("anti_harassing_call", SettingsSp.ins().getAntiHarassment());
        OneTrackManager.getInstance().track("from_log_detail_to_main_setting_page", parm);
    }

    @Override
    public void logUserDefinedOpeningIsText(boolean isText) {
        MiStatParams miStatParams = new MiStatParams();
        // Only the is_text flag is sent; this event has no startTime.
        miStatParams.putBoolean("is_text", isText);
        miStatsTrackEvent("is_text_opening", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("is_text", isText);
        OneTrackManager.getInstance().track("is_text_opening", parm);
    }

    @Override
    public void logEnterPersonalizationSettingPage() {
        MiStatParams miStatParams = new MiStatParams();
        // A fresh timestamp, read separately for MiStat and OneTrack, is the only parameter.
        miStatParams.putLong("startTime", System.currentTimeMillis());
        miStatsTrackEvent("enter_personalization_page", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", System.currentTimeMillis());
        OneTrackManager.getInstance().track("enter_personalization_page", parm);
    }

    @Override
    public void logIfOpenSelfRole(boolean open) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putBoolean("open", open);
        miStatsTrackEvent("enable_self_role", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("open", open);
        OneTrackManager.getInstance().track("enable_self_role", parm);
    }

    @Override
    public void logPersonalizationMyName(String name) {
        MiStatParams miStatParams = new MiStatParams();
        // The name string is forwarded unchanged to both backends.
        miStatParams.putString("name", name);
        miStatsTrackEvent("my_name_from_personalization_page", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("name", name);
        OneTrackManager.getInstance().track("my_name_from_personalization_page", parm);
    }

    @Override
    public void logPersonalizationAiName(String name) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("name", name);
        miStatsTrackEvent("ai_name_from_personalization_page", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("name", name);
        OneTrackManager.getInstance().track("ai_name_from_personalization_page", parm);
    }

    @Override
    public void logEnterAutoPickUpSettingPage(boolean isFromNotification) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putLong("startTime", System.currentTimeMillis());
        miStatParams.putBoolean("anti_missing_call", SettingsSp.ins().getRingWithoutHook());
        miStatParams.putBoolean("anti_harassing_call", SettingsSp.ins().getAntiHarassment());
        // Extends the main-settings snapshot with the flag telling whether the page was opened
        // from a notification.
        miStatParams.putBoolean("from_notification", isFromNotification);
        miStatsTrackEvent("enter_auto_pickup_setting_page", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", System.currentTimeMillis());
        parm.put("anti_missing_call", SettingsSp.ins().getRingWithoutHook());
        parm.put("anti_harassing_call", SettingsSp.ins().getAntiHarassment());
        parm.put("from_notification", isFromNotification);
        OneTrackManager.getInstance().track("enter_auto_pickup_setting_page", parm);
    }

    @Override
    public void logAutoPickUpSettings(boolean antiMissingCall,
                                      long antiMissingCallDelay,
                                      boolean antiHarassing,
                                      boolean antiHarassingYellowPage,
                                      long antiHarassingYellowPageDelay,
                                      boolean antiHarassingStranger,
                                      long antiHarassingStrangerDelay,
                                      boolean systemAutoPickUp) {
        // Reports the whole auto-pickup configuration in one event. Switches are booleans and
        // delays are longs, and the key names are the same in both backends.
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putBoolean("anti_missing_call", antiMissingCall);
        miStatParams.putLong("anti_missing_call_delay", antiMissingCallDelay);
        miStatParams.putBoolean("anti_harassing", antiHarassing);
        miStatParams.putBoolean("anti_harassing_yellow_page", antiHarassingYellowPage);
        miStatParams.putLong("anti_harassing_yellow_page_delay", antiHarassingYellowPageDelay);
        miStatParams.putBoolean("anti_harassing_stranger", antiHarassingStranger);
        miStatParams.putLong("anti_harassing_stranger_delay", antiHarassingStrangerDelay);
        miStatParams.putBoolean("system_auto_pick_up", systemAutoPickUp);
        miStatsTrackEvent("auto_pickup_settings", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("anti_missing_call", antiMissingCall);
        parm.put("anti_missing_call_delay", antiMissingCallDelay);
        parm.put("anti_harassing", antiHarassing);
        parm.put("anti_harassing_yellow_page", antiHarassingYellowPage);
        parm.put("anti_harassing_yellow_page_delay", antiHarassingYellowPageDelay);
        parm.put("anti_harassing_stranger", antiHarassingStranger);
        parm.put("anti_harassing_stranger_delay", antiHarassingStrangerDelay);
        parm.put("system_auto_pick_up", systemAutoPickUp);
        OneTrackManager.getInstance().track("auto_pickup_settings", parm);
    }

    @Override
    public void logEnableAntiMissingCall(boolean antiMissingCall) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putBoolean("anti_missing_call", antiMissingCall);
        miStatsTrackEvent("enable_anti_missing_call", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("anti_missing_call", antiMissingCall);
        OneTrackManager.getInstance().track("enable_anti_missing_call", parm);
    }

    @Override
    public void logEnableAntiHarassingCall(boolean antiHarassingCall) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putBoolean("anti_harassing_call", antiHarassingCall);
        miStatsTrackEvent("enable_anti_harassing_call", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("anti_harassing_call", antiHarassingCall);
        OneTrackManager.getInstance().track("enable_anti_harassing_call", parm);
    }

    @Override
    public void logAnswerModeChange(String oldMode, String newMode) {
        MiStatParams miStatParams = new MiStatParams();
        // StartTime is read without the lazy fill-in, so it may be null if no earlier event or
        // setStartTime has set it.
        miStatParams.putString("startTime", StartTime);
        miStatParams.putString("old_mode", oldMode);
        miStatParams.putString("new_mode", newMode);
        miStatsTrackEvent("answer_mode_change", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put("old_mode", oldMode);
        parm.put("new_mode", newMode);
        OneTrackManager.getInstance().track("answer_mode_change", parm);
    }

    @Override
    public void logSavedModeWhenExit(String answerMode, boolean isIncall, boolean isSpeakerphone, String domain) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("startTime", StartTime);
        miStatParams.putString("answer_mode", answerMode);
        // The booleans become labels: isIncall true gives "dialing", false gives "receiving";
        // isSpeakerphone true gives "loudspeaker", false gives "receiver".
        miStatParams.putString("phone_mode", isIncall ? "dialing" : "receiving");
        miStatParams.putString("listen_mode", isSpeakerphone ? "loudspeaker" : "receiver");
        miStatParams.putString("domain", domain);
        miStatsTrackEvent("saved_mode_when_exit", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put("answer_mode", answerMode);
        parm.put("phone_mode", isIncall ? "dialing" : "receiving");
        parm.put("listen_mode", isSpeakerphone ? "loudspeaker" : "receiver");
        parm.put("domain", domain);
        OneTrackManager.getInstance().track("saved_mode_when_exit", parm);
    }

    @Override
    public void logUseTipVisited() {
        trackEvent("use_tip_visited");
    }

    @Override
    public void logContextMenuCreated(boolean deletedByMergeCallers) {
        // The flag goes to the "status" key of the Boolean helper.
        trackEventName("context_menu_created", deletedByMergeCallers);
    }

    @Override
    public void logLockScreenNotificationCreated() {
        trackEvent("lock_screen_notification_created");
    }

    @Override
    public void logLockScreenNotificationRead() {
        trackEvent("lock_screen_notification_read");
    }

    @Override
    public void logLockScreenNotificationClicked() {
        trackEvent("lock_screen_notification_clicked");
    }

    @Override
    public void logCSKeyBoardOpened(String answerMode, boolean isIncall) {
        // Same startTime handling and phone_mode mapping as logSavedModeWhenExit, without
        // listen_mode or domain.
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("startTime", StartTime);
        miStatParams.putString("answer_mode", answerMode);
        miStatParams.putString("phone_mode", isIncall ? "dialing" : "receiving");
        miStatsTrackEvent("customer_service_keyboard_opened", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("startTime", StartTime);
        parm.put("answer_mode", answerMode);
        parm.put("phone_mode", isIncall ? "dialing" : "receiving");
        OneTrackManager.getInstance().track("customer_service_keyboard_opened", parm);
    }

    @Override
    public void logIfUserDefinedToneColorEnabled(boolean enabled) {
        // Sent as "status" with startTime through the Boolean helper.
        trackEventName("user_defined_tone_color_enabled", enabled);
    }

    @Override
    public void logDefaultToneColorSetting(String toneColor) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("tone_color", toneColor);
        miStatsTrackEvent("default_tone_color_setting", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("tone_color", toneColor);
        OneTrackManager.getInstance().track("default_tone_color_setting", parm);
    }

    @Override
    public void logMissedCallAudioSilent(int fromSilentModeTypeWhenMissed) {
        MiStatParams miStatParams = new MiStatParams();
        // The silent-mode type is sent as the raw int the caller supplies.
        miStatParams.putInt("silent_mode", fromSilentModeTypeWhenMissed);
        miStatsTrackEvent("missed_call_audio_silent", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("silent_mode", fromSilentModeTypeWhenMissed);
        OneTrackManager.getInstance().track("missed_call_audio_silent", parm);
    }

    @Override
    public void logCallLogShortCutOpened(boolean open) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putBoolean("open", open);
        miStatsTrackEvent("call_log_short_cut", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("open", open);
        OneTrackManager.getInstance().track("call_log_short_cut", parm);
    }

    @Override
    public void logCallLogMainPageVisited(String source) {
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("source", source);
        miStatsTrackEvent("call_log_main_page_visited", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("source", source);
        OneTrackManager.getInstance().track("call_log_main_page_visited", parm);
    }

    @Override
    public void logSearchOpenedInCallLog() {
        trackEventName("search_opened_in_call_log");
    }

    @Override
    public void logAutoPickupCallLogsStatus() {
        // Both counters are read once and the same values go to both backends, so the two reports
        // always match.
        int total = StatsSaver.ins().getAutoPickCount();
        int unread = StatsSaver.ins().getUnreadCount();

        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putInt("total", total);
        miStatParams.putInt("unread", unread);
        miStatsTrackEvent("auto_pickup_call_logs", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("total", total);
        parm.put("unread", unread);
        OneTrackManager.getInstance().track("auto_pickup_call_logs", parm);
    }

    @Override
    public void logAICallTiggeredFromCallLogs(int slotId, int callMode) {
        MiStatParams miStatParams = new MiStatParams();
        // callMode is sent as a decimal string (e.g. 2 becomes "2") while slotId stays an int, in
        // both backends alike.
        miStatParams.putString("call_mode", Integer.toString(callMode));
        miStatParams.putInt("active_slot_id", slotId);
        miStatsTrackEvent("ai_call_from_call_logs", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("call_mode", Integer.toString(callMode));
        parm.put("active_slot_id", slotId);
        OneTrackManager.getInstance().track("ai_call_from_call_logs", parm);
    }

    @Override
    public void logNotificationForAfterCallCheckCreated(boolean deleted) {
        // Repeats the helpers' lazy start-time fill-in, so this event always carries a non-empty
        // startTime.
        if (TextUtils.isEmpty(StartTime)) {
            StartTime = System.currentTimeMillis() + "";
        }
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putString("startTime", StartTime);
        // The deleted argument is reported under the key "spam".
        miStatParams.putBoolean("spam", deleted);
        miStatsTrackEvent("missed_call_status", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("spam", deleted);
        parm.put("startTime", StartTime);
        OneTrackManager.getInstance().track("missed_call_status", parm);
    }

    @Override
    public void logTtsCacheStatus(int hit, int not_hit, long size) {
        // Cache hit and miss counts go as ints and the cache size as a long; no startTime is
        // attached.
        MiStatParams miStatParams = new MiStatParams();
        miStatParams.putInt("hit", hit);
        miStatParams.putInt("not_hit", not_hit);
        miStatParams.putLong("cache_size", size);
        miStatsTrackEvent("tts_cache_status", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put("hit", hit);
        parm.put("not_hit", not_hit);
        parm.put("cache_size", size);
        OneTrackManager.getInstance().track("tts_cache_status", parm);
    }

    @Override
    public void reportAsrServerError(String status, int code, String errMsg) {
        MiStatParams miStatParams = new MiStatParams();
        // The caller's status string becomes the parameter key and the code its string value, e.g.
        // status "asr" with code 500 gives "asr" = "500". errMsg is stored under "dialog_id".
        miStatParams.putString(status, Integer.toString(code));
        miStatParams.putString("dialog_id", errMsg);
        miStatParams.putString("startTime", StartTime);
        miStatsTrackEvent("error_record", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put(status, Integer.toString(code));
        parm.put("startTime", StartTime);
        parm.put("dialog_id", errMsg);
        OneTrackManager.getInstance().track("error_record", parm);
    }

    @Override
    public void reportASRTimeoutError(String circleGuid, int count, boolean success, long timeOffset, String errMsg) {
        MiStatParams miStatParams = new MiStatParams();
        // circleGuid is used as a parameter key holding count as a string. errMsg is stored under
        // "event_id", and StartTime is sent as is.
        miStatParams.putString(circleGuid, Integer.toString(count));
        miStatParams.putBoolean("back_to_normal", success);
        miStatParams.putLong("time_gap", timeOffset);
        miStatParams.putString("event_id", errMsg);
        miStatParams.putString("startTime", StartTime);
        miStatsTrackEvent("error_record", miStatParams);

        Map<String, Object> parm = new HashMap<>();
        parm.put(circleGuid, Integer.toString(count));
        parm.put("back_to_normal", success);
        parm.put("time_gap", timeOffset);
        parm.put("event_id", errMsg);
        parm.put("startTime", StartTime);
        OneTrackManager.getInstance().track("error_record", parm);
    }

    @Override
    public void logInCallVoiceCtrlSetting(boolean open, boolean normal) {
        // From here to the end of the class, each method reports only to OneTrack; MiStat receives
        // none of these events.
        Map<String, Object> parm = new HashMap<>();
        parm.put("open", open);
        // The normal flag is stored under the key "voice".
        parm.put("voice", normal);
        OneTrackManager.getInstance().track("incall_voice_ctrl_setting", parm);
    }

    @Override
    public void logInCallVoiceCtrlContent(int effect) {
        Map<String, Object> parm = new HashMap<>();
        // The effect code is sent under "content" as an int.
        parm.put("content", effect);
        OneTrackManager.getInstance().track("incall_voice_ctrl_content", parm);
    }

    @Override
    public void logEnterringInCallVoiceCtrlSettingPage() {
        Map<String, Object> parm = new HashMap<>();
        // StartTime is the only parameter and is sent without the lazy fill-in.
        parm.put("startTime", StartTime);
        OneTrackManager.getInstance().track("enterring_in_call_voice_settings", parm);
    }

    @Override
    public void logFontSettings(boolean followSystem, int fontLevel) {
        Map<String, Object> parm = new HashMap<>();
        // Both values go as given: the follow-system flag and the int font level.
        parm.put("follow_system", followSystem);
        parm.put("font_level", fontLevel);
        OneTrackManager.getInstance().track("font_setting", parm);
    }

    @Override
    public void logChangFontFrom(String settings) {
        Map<String, Object> parm = new HashMap<>();
        // The settings argument is stored under "source", next to StartTime as it currently
        // stands.
        parm.put("source", settings);
        parm.put("startTime", StartTime);
        OneTrackManager.getInstance().track("change_font_from", parm);
    }

    @Override
    public void logAdvancedSettings(boolean commonWords, boolean customReply, boolean toneColor, boolean autoPick, boolean personalization, boolean scene) {
        Map<String, Object> parm = new HashMap<>();
        // Some map keys differ from the parameter names: autoPick is sent as "autopick",
        // personalization as "personaliztion" and scene as "callout".
        parm.put("commonWords", commonWords);
        parm.put("customReply", customReply);
        parm.put("toneColor", toneColor);
        parm.put("autopick", autoPick);
        parm.put("personaliztion", personalization);
        parm.put("callout", scene);
        OneTrackManager.getInstance().track("advanced_settings", parm);
    }

}
