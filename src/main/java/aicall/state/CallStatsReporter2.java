/*
 * Builds one parameter map per call-assistant analytics event and passes it to
 * StatsClient.trackEvent. init is synchronized and guarded by mInited. It enables the client when
 * CtaHelper already allows it, registers a listener that turns the client on or off as that
 * permission changes, and schedules a single re-check of the allowed flag five seconds later. Most
 * public methods either build their map inline or go through the private helpers at the end of the
 * class, most of which fill the shared mStartTime when it is empty and add startTime and
 * deviceoaid. The device id is cached in mDeviceOaid and fetched lazily through getDeviceOaid. No
 * report method checks mInited, so calls before init still reach StatsClient.
 */
package aicall.state;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.stats.StatsApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.xiaomi.aiasst.service.stats.StatsSaver;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import stats.StatsClient;

import app.cta.CtaHelper;
import app.cta.JsonParser;
import app.cta.NetworkUtil;
import app.cta.SystemState;

/**
 * Reports each call-assistant event through StatsClient. Nearly every event carries deviceoaid,
 * and many carry one shared startTime string that stays fixed across events until setStartTime replaces it.
 */
public class CallStatsReporter2 implements CallStatsReporter {

    /**
     * Becomes true only as the last step of a completed init. The early return in init relies on
     * it, so a second call does nothing, and isReportEnabled returns it directly. No report method
     * consults it.
     */
    private boolean mInited = false;
    /**
     * Decimal string of System.currentTimeMillis(). The first seeding event fills it and later
     * events reuse the same value. This class never resets it; only setStartTime replaces it.
     */
    private String mStartTime;
    /**
     * Cached device id sent as deviceoaid. init and the CTA listener write it when reporting is
     * allowed, and getDeviceOaid fills it on demand whenever it is null or empty, so it can be set
     * even while CTA has not been allowed.
     */
    private String mDeviceOaid;

    @Override
    public boolean isReportEnabled() {
        // This reflects only whether init finished, not whether CTA currently allows reporting or
        // whether StatsClient is enabled.
        return mInited;
    }

    @Override
    public synchronized void init(Context context) {
        // Because init is synchronized, concurrent callers run one at a time. The later caller
        // sees mInited already set and returns without repeating the setup.
        if (mInited) {
            return;
        }
        // Measures how long the setup takes; the result of s.end() is logged once the timer has
        // been scheduled.
        Logger.TimeCut s = new Logger.TimeCut();
        // The client is enabled and the id read here only when CTA is already allowed at init
        // time. Otherwise enabling waits for the listener, and the id waits for the listener or
        // for getDeviceOaid.
        if (CtaHelper.isAllowed(context)) {
            StatsClient.getInstance().enable();
            mDeviceOaid = SystemState.getDeviceId();
        }
        // Registered whatever the current CTA state is, so a later grant enables the client and a
        // revocation disables it. The anonymous class writes the same mDeviceOaid that the report
        // methods read.
        CtaHelper.setCheckListener(new CtaHelper.AllowListener() {
            @Override
            public void onAllowChanged(boolean allow) {
                // On both branches the allowed flag is updated before enable or disable is called.
                StatsClient.setAllowed(allow);
                if (allow) {
                    StatsClient.getInstance().enable();
                    mDeviceOaid = SystemState.getDeviceId();
                } else {
                    StatsClient.getInstance().disable();
                }
            }
        });
        // Re-check the CTA permission once after a short delay
        Observable.timer(5L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                // This only updates the allowed flag. Unlike the listener, it neither calls enable
                // nor refreshes mDeviceOaid. It reads the application from StatsApp, not the
                // context passed to init.
                StatsClient.setAllowed(CtaHelper.isAllowed(StatsApp.getApplication()));
            }
        });
        Logger.i("MiStats init use time:" + s.end());
        // Set last, so isReportEnabled() returns true only after the client state, the listener and
        // the delayed re-check have all been set up.
        mInited = true;
    }

    @Override
    public void reportButtonClick(String deepScene) {
        // Seeds mStartTime here, although reportEventWithMap would seed it anyway. The event sent
        // holds source plus the startTime and deviceoaid that reportEventWithMap adds.
        Map<String, String> params = new HashMap<String, String>();
        // Example: if mStartTime is null and currentTimeMillis returns 1234, it becomes "1234".
        // Every later seeding event then sends "1234" until setStartTime changes it.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        params.put("source", deepScene);
        reportEventWithMap("button_clicked", params);
    }

    @Override
    public void reportPageVisit(String deepScene) {
        // Same shape as reportButtonClick, sent under page_visited.
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        params.put("source", deepScene);
        reportEventWithMap("page_visited", params);
    }

    @Override
    public void reportAutoPickupCallLogs() {
        // Both counts are read from StatsSaver at call time. This event carries no startTime and
        // leaves mStartTime untouched.
        int total = StatsSaver.ins().getAutoPickCount();
        int unread = StatsSaver.ins().getUnreadCount();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("total", total);
        params.put("unread", unread);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("auto_pickup_call_logs", params);
    }

    @Override
    public void reportSource(String source) {
        // Seeding happens only inside reportEventWithMap here, which produces the same map as the
        // two methods above: source, startTime and deviceoaid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        reportEventWithMap("call_log_main_page_visited", params);
    }

    @Override
    public void reportEvent(String eventName, Map<String, String> values) {
        // values must not be null, because reportEventWithMap calls keySet on it. Any caller
        // entries named startTime or deviceoaid are overwritten there.
        reportEventWithMap(eventName, values);
    }

    @Override
    public void onFloatViewAdded() {
        // The event carries only the shared startTime and deviceoaid.
        reportStartTimeEvent("aicall_from_incallui");
    }

    @Override
    public void reportCallPhone(int slotId, int callMode) {
        Map<String, Object> params = new HashMap<String, Object>();
        // call_mode is sent as a decimal string, for example 2 becomes "2", while active_slot_id
        // stays an Integer.
        params.put("call_mode", Integer.toString(callMode));
        params.put("active_slot_id", slotId);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("ai_call_from_call_logs", params);
    }

    @Override
    public void reportReferrer(String source) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", source);
        // startTime here is the current time as a Long, not the shared mStartTime, and mStartTime
        // is left unchanged.
        params.put("startTime", System.currentTimeMillis());
        // The three settings are read from AutoPickupSettings when the event is built, each with
        // false passed as the argument.
        params.put("anti_missing_call", AutoPickupSettings.isCallingAutoPickEnabled(false));
        params.put("anti_harassing_call", AutoPickupSettings.isTaggedAutoPickEnabled(false));
        params.put("autopick", AutoPickupSettings.getAutoPickupEnabled(false));
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("main_setting_page", params);
    }

    @Override
    public void reportCustomTextEdit(boolean first, boolean second) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("first", first);
        params.put("second", second);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("Custom_text_edit", params);
    }

    @Override
    public void reportResume() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Like reportReferrer, this sends the current time as a Long rather than mStartTime.
        // trackDialSettingsOpened and reportCallAdded below do the same.
        params.put("startTime", System.currentTimeMillis());
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("entering_about_settings", params);
    }

    @Override
    public void trackDialSettingsOpened() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", System.currentTimeMillis());
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("entering_dial_settings", params);
    }

    @Override
    public void reportCallAdded() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", System.currentTimeMillis());
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("system_call_received", params);
    }

    @Override
    public void reportSelfRoleEnabled(boolean open) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("open", open);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("enable_self_role", params);
    }

    @Override
    public void reportYellowPageQuery(long elapseTime, boolean isNull, boolean yp_enable) {
        Map<String, Object> params = new HashMap<String, Object>();
        // elapseTime goes out unchanged under useTime, and the network status is read at the
        // moment the event is built.
        params.put("useTime", elapseTime);
        params.put("isNull", isNull);
        params.put("yp_enable", yp_enable);
        params.put("network_status", NetworkUtil.getNetworkStatus());
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("auto_pick_yellow_page_second", params);
    }

    @Override
    public void reportClosingPrologueCustomExt(boolean status) {
        reportStatusEvent("Closing_prologue_custom_ext", status);
    }

    @Override
    public void reportLockScreenNotificationCreated() {
        reportSimpleEvent("lock_screen_notification_created");
    }

    @Override
    public void reportDetailOpened() {
        reportSimpleEvent("lock_screen_notification_clicked");
    }

    @Override
    public void reportLockScreenNotificationRead() {
        reportSimpleEvent("lock_screen_notification_read");
    }

    @Override
    public void reportOpen() {
        // Sends notification=true with deviceoaid only, because reportBooleanEvent adds no
        // startTime.
        reportBooleanEvent("ai_call_goto_record", "notification", true);
    }

    @Override
    public void reportCallScreenCount(boolean status) {
        // Both branches use the same event name. true sends a status of true; false sends no
        // status key at all, only startTime and deviceoaid.
        if (status) {
            reportStatusEvent("ai_call_callscreen_count", true);
        } else {
            reportStartTimeEvent("ai_call_callscreen_count");
        }
    }

    @Override
    public void reportAmReminderShow(){
        reportSimpleEvent("am_dialog_popped");
    }

    @Override
    public void reportEvent(String from, int rc) {
        // buildErrorParams supplies the map. reportEventWithMap then adds startTime and
        // deviceoaid, overwriting any entries that already use those keys.
        Map<String, String> p = NetworkUtil.buildErrorParams(from, rc);
        reportEventWithMap("error_record", p);
    }

    @Override
    public void reportAutoPickupError(String from, int rc) {
        Map<String, String> p = NetworkUtil.buildErrorParams(from, rc);
        // Adds autopick="true" to the map returned by buildErrorParams before reporting; this is
        // the only difference from reportEvent(String, int).
        p.put("autopick", Boolean.toString(true));
        reportEventWithMap("error_record", p);
    }

    @Override
    public void reportError(String from, int rc, boolean back_to_normal, long time_gap, String event_id) {
        Map<String,Object> params = new HashMap<String,Object>();
        // The caller's from string becomes the key and rc its decimal value, so from "a" with rc
        // -3 gives the entry "a" -> "-3".
        params.put(from, Integer.toString(rc));
        params.put("back_to_normal", back_to_normal);
        params.put("time_gap", time_gap);
        params.put("event_id", event_id);
        // Unlike most reporters here, this one does not seed mStartTime, so startTime holds
        // whatever setStartTime or an earlier event stored, and may be null.
        params.put("startTime", mStartTime);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("error_record", params);
    }

    @Override
    public void reportErrorEvent(String from, int rc, String answer_mode) {
        Map<String, String> p = NetworkUtil.buildErrorParams(from, rc);
        // Same error_record as reportEvent(String, int), plus the given answer_mode.
        p.put("answer_mode", answer_mode);
        reportEventWithMap("error_record", p);
    }

    @Override
    public void reportShareSoundSettings(boolean first, String first_name, boolean second, String second_name) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("first", first);
        params.put("first_name", first_name);
        params.put("second", second);
        params.put("second_name", second_name);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("share_sound_settings", params);
    }

    @Override
    public void recordDialMode(String phoneMode) {
        // recordDialMode and recordReceiverMode differ only in the event name. Both send the mode
        // under call_mode together with the seeded startTime.
        reportEventWithParam("ai_call_phone", "call_mode", phoneMode);
    }

    @Override
    public void recordReceiverMode(String phoneMode) {
        reportEventWithParam("ai_call_receiver_phone", "call_mode", phoneMode);
    }

    @Override
    public void reportMenuShow() {
        reportStartTimeEvent("ai_call_sharePage_entrance");
    }

    @Override
    public void reportMenuClick() {
        reportStartTimeEvent("ai_call_sharePage_entrancing");
    }

    @Override
    public void reportShareClick() {
        reportStartTimeEvent("ai_call_sharePage_success");
    }

    @Override
    public void reportShareImage(String scene) {
        // The scene is sent under the key eventName, not under a key named after the event.
        reportEventName("ai_call_sharePage_pressSeal",scene);
    }

    @Override
    public void reportSaveImage(String stamp){
        // The key is the same string as the event name, and stamp is its value.
        reportEventWithParam("ai_call_sharePage_save","ai_call_sharePage_save",stamp);
    }

    @Override
    public void reportMenuShown(boolean status) {
        reportStatusEvent("context_menu_created", status);
    }

    @Override
    public void reportCallTaggedOption(Set<String> selection_ids) {
        // A null set is reported as an empty string. Otherwise JsonParser turns the set into the
        // text that is sent.
        if (selection_ids != null) {
            reportEventName("Call_tagged_option", JsonParser.toJson(selection_ids));
        } else {
            reportEventName("Call_tagged_option", "");
        }
    }

    @Override
    public void reportStaticSwitchStatus(Boolean status) {
        reportStatusEvent("static_switch_status", status);
    }

    @Override
    public void reportMode(String answerMode) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("answer_mode", answerMode);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_enter", params);
    }

    @Override
    public void reportCallScreenEntrance(String entrance) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("call_screen_entrance", entrance);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("call_screen_entrance", params);
    }

    @Override
    public void reportFlowWindowEnterFullScreen() {
        Map<String,Object> params = new HashMap<String,Object>();
        // This event and the flow window events after it carry only their own fields plus
        // deviceoaid, with no startTime.
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_enter_full_screen", params);
    }

    @Override
    public void onDragStarted() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_moved", params);
    }

    @Override
    public void onLocationUpdated() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_size_changed", params);
    }

    @Override
    public void onGuideShown() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_top_mode_used", params);
    }

    @Override
    public void reportFlowWindowSetting(int setting) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("content", setting);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_setting", params);
    }

    @Override
    public void reportForegroundPackage(String packageName) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("name", packageName);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("flow_window_exit", params);
    }

    @Override
    public void trackWindowType(boolean isFlow) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("open", isFlow);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("enable_float_window", params);
    }

    @Override
    public void reportSearchBarClick() {
        reportStartTimeEvent("search_opened_in_call_log");
    }

    @Override
    public void reportDownload(String url, boolean success) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("url", url);
        params.put("status", success);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("sibichi_resources", params);
    }

    @Override
    public void reportVoiceTipSwitch(boolean open) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("open", open);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("enable_incall_voice_tip_toggle", params);
    }

    @Override
    public void reportInCallCtrl(boolean open, boolean word) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("open", open);
        params.put("voice", word);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("incall_voice_ctrl_setting", params);
    }

    @Override
    public void reportState(int setting) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("content", setting);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("incall_voice_ctrl_content", params);
    }

    @Override
    public void reportInCallVoiceDialogShown() {
        // Seeds and reads mStartTime directly, building the same map that reportStartTimeEvent
        // would.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("startTime", mStartTime);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("incall_voice_dialog_showed", params);
    }

    @Override
    public void reportGuideAction(int content) {
        // Same as reportInCallVoiceDialogShown, plus the int content.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("content", content);
        params.put("startTime", mStartTime);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("guide_dialog_showed", params);
    }

    @Override
    public void reportUserDefinedToneColorEnabled(boolean enabled) {
        reportStatusEvent("user_defined_tone_color_enabled", enabled);
    }

    @Override
    public void reportOutVoiceMode(boolean open) {
        reportStatusEvent("out_playVoice_mode", open);
    }

    @Override
    public void reportAmAutoPickup(boolean isOpen) {
        reportStatusEvent("answering_machine_used", isOpen);
    }

    @Override
    public void reportStaticTimbreStatus(String timbre) {
        // static_timbre_status serves as both the event name and the key.
        reportEventWithParam("static_timbre_status", "static_timbre_status", timbre);
    }

    @Override
    public void reportStaticNumOpeningEditorStatus(int status) {
        // The int is turned into a decimal string, for example 5 becomes "5", because
        // reportEventWithParam takes a String value.
        reportEventWithParam("static_num_opening_editor_status", "static_num_opening_editor_status", "" + status);
    }

    @Override
    public void reportDefaultToneColorSetting(String toneColor) {
        Map<String, String> params = new HashMap<>();
        params.put("tone_color", toneColor);
        reportEventWithMap("default_tone_color_setting", params);
    }

    @Override
    public void reportCallLogShortCut(boolean open) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("open", open);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("call_log_short_cut", params);
    }

    @Override
    public void trackDesktopShortcut(boolean open) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("open", open);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("enable_shortcut_home_page", params);
    }

    @Override
    public void reportCallEnd(String answerMode, boolean isDialingMode, boolean isPickupMode, boolean isLoudspeaker, String domain, String destLang) {
        // Dialing takes priority over pickup. isDialingMode true gives "dial" whatever
        // isPickupMode is. isDialingMode false with isPickupMode true gives "auto_pick", and both
        // false give "manual_pick".
        String phoneAnswerMode = isDialingMode ? "dial" : (isPickupMode ? "auto_pick" : "manual_pick");
        Logger.i("logSavedModeWhenExit() phoneAnswerMode:" + phoneAnswerMode);
        Map<String, Object> params = new HashMap<>();
        // Reads mStartTime without seeding it, so startTime may be null if no earlier event or
        // setStartTime set it.
        params.put("startTime", mStartTime);
        params.put("answer_mode", answerMode);
        // phone_mode depends only on isDialingMode, so it reads receiving whenever
        // phone_answer_mode is auto_pick or manual_pick.
        params.put("phone_mode", isDialingMode ? "dialing" : "receiving");
        params.put("phone_answer_mode", phoneAnswerMode);
        params.put("listen_mode", isLoudspeaker ? "loudspeaker" : "receiver");
        params.put("domain", domain);
        params.put("dest_lang", destLang);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("saved_mode_when_exit", params);
        // Both flags are read from SettingsSp after saved_mode_when_exit has already been handed
        // to StatsClient.
        boolean autopick = SettingsSp.ins().getAutoPickupAnswered();
        boolean isYPFeedback = SettingsSp.ins().getYellowPageRecognized();
        // The follow-up event is sent only after saved_mode_when_exit, and only when auto pickup
        // answered, the yellow page did not recognize the call, and domain is non-empty.
        if(autopick && !isYPFeedback && domain != null && domain.length() > 0) {
            Map<String, Object> yp_params = new HashMap<>();
            yp_params.put("status", Boolean.TRUE);
            yp_params.put("deviceoaid", getDeviceOaid());
            StatsClient.getInstance().trackEvent("yp_not_domain_yes", yp_params);
        }
    }

    @Override
    public void reportQueryInCallVoiceSetting(int setting) {
        Map<String, Object> params = new HashMap<>();
        // Only content is sent; neither startTime nor deviceoaid is added here.
        params.put("content", setting);
        StatsClient.getInstance().trackEvent("query_incall_voice_setting", params);
    }

    @Override
    public void reportInCallCtrlSwitch(int content, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("source", path);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("set_incall_voice_setting", params);
    }

    @Override
    public void reportCallInfo(String entrance, boolean isTagged, boolean isContact, boolean isStranger) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", entrance);
        params.put("isTagged", isTagged);
        params.put("isContact", isContact);
        params.put("isStranger", isStranger);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("call_info", params);
    }

    @Override
    public void reportTtsCache(int hit, int notHit, long cacheSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("hit", hit);
        params.put("not_hit", notHit);
        params.put("cache_size", cacheSize);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("tts_cache_status", params);
    }

    @Override
    public void reportAiVoiceState(boolean open) {
        Map<String, Object> params = new HashMap<>();
        params.put("open", open);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("enable_voice_optimization", params);
    }

    @Override
    public void reportRingerMode(int setting) {
        Map<String, Object> params = new HashMap<>();
        params.put("silent_mode", setting);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("missed_call_audio_silent", params);
    }

    @Override
    public void reportAdvancedSettings(boolean mCommonWordEnabled, boolean mCustomResponseEnable, boolean mToneColorEnabled, boolean mUserDefinedToneColorEnabled, String tone_color, boolean autoPickup, boolean anti_missing_call, long anti_missing_call_delay, boolean anti_harassing, boolean anti_harassing_yellow_page, long anti_harassing_yellow_page_delay, boolean anti_harassing_stranger, long anti_harassing_stranger_delay, boolean personaliztion, boolean hasSmsPermission, boolean is_text, boolean answering_machine, boolean answering_machine_stranger_call, boolean answering_machine_contact_call, long answering_machine_record_time, int answering_machine_text_or_voice, boolean callout) {
        Map<String, Object> params = new HashMap<>();
        // Several keys differ from the parameter names: mUserDefinedToneColorEnabled goes under
        // status, hasSmsPermission under open, and the first three flags under commonWords,
        // customReply and toneColor.
        params.put("commonWords", mCommonWordEnabled);
        params.put("customReply", mCustomResponseEnable);
        params.put("toneColor", mToneColorEnabled);
        params.put("status", mUserDefinedToneColorEnabled);
        params.put("tone_color", tone_color);
        params.put("autopick", autoPickup);
        params.put("anti_missing_call", anti_missing_call);
        params.put("anti_missing_call_delay", anti_missing_call_delay);
        params.put("anti_harassing", anti_harassing);
        params.put("anti_harassing_yellow_page", anti_harassing_yellow_page);
        params.put("anti_harassing_yellow_page_delay", anti_harassing_yellow_page_delay);
        params.put("anti_harassing_stranger", anti_harassing_stranger);
        params.put("anti_harassing_stranger_delay", anti_harassing_stranger_delay);
        params.put("personaliztion", personaliztion);
        params.put("open", hasSmsPermission);
        params.put("is_text", is_text);
        params.put("answering_machine", answering_machine);
        params.put("answering_machine_stranger_call", answering_machine_stranger_call);
        params.put("answering_machine_contact_call", answering_machine_contact_call);
        params.put("answering_machine_record_time", answering_machine_record_time);
        params.put("answering_machine_text_or_voice", answering_machine_text_or_voice);
        params.put("callout", callout);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("advanced_settings", params);
    }

    @Override
    public void reportAutoPickupSettings(boolean anti_missing_call, long anti_missing_call_delay, boolean anti_harassing, boolean anti_harassing_yellow_page, long anti_harassing_yellow_page_delay, boolean anti_harassing_stranger, long anti_harassing_stranger_delay, boolean answering_machine, boolean answering_machine_stranger_call, boolean answering_machine_contact_call, long answering_machine_record_time, int answering_machine_text_or_voice, boolean system_auto_pick_up) {
        // Same auto pickup keys as in reportAdvancedSettings, plus system_auto_pick_up, and no
        // startTime.
        Map<String, Object> params = new HashMap<>();
        params.put("anti_missing_call", anti_missing_call);
        params.put("anti_missing_call_delay", anti_missing_call_delay);
        params.put("anti_harassing", anti_harassing);
        params.put("anti_harassing_yellow_page", anti_harassing_yellow_page);
        params.put("anti_harassing_yellow_page_delay", anti_harassing_yellow_page_delay);
        params.put("anti_harassing_stranger", anti_harassing_stranger);
        params.put("anti_harassing_stranger_delay", anti_harassing_stranger_delay);
        params.put("answering_machine", answering_machine);
        params.put("answering_machine_stranger_call", answering_machine_stranger_call);
        params.put("answering_machine_contact_call", answering_machine_contact_call);
        params.put("answering_machine_record_time", answering_machine_record_time);
        params.put("answering_machine_text_or_voice", answering_machine_text_or_voice);
        params.put("system_auto_pick_up", system_auto_pick_up);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("auto_pickup_settings", params);
    }

    @Override
    public void reportCallDuration() {
        Map<String, Object> params = new HashMap<>();
        // Every value comes from CallSessionState getters at the moment the event is built, and no
        // startTime is added. The keys are fixed as written, for example the session id goes under
        // answer_mode.
        params.put("useTime", CallSessionState.getDuration());
        params.put("tone_color", CallSessionState.getSessionSource());
        params.put("answer_mode", CallSessionState.getSessionId());
        params.put("autopick", CallSessionState.isIncoming());
        params.put("is_float_window", CallSessionState.isAnswered());
        params.put("second", CallSessionState.isAiCall());
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("call_duration", params);
    }

    @Override
    public void reportScene(String call_screen_entrance){
        // call_screen_entrance must not be null, since equals is called on it. "incall" gives
        // use_ai_call; any other string, including a different letter case, gives
        // use_ai_callScreen.
        if(call_screen_entrance.equals("incall")){
            reportSimpleEvent("use_ai_call");
        }else{
            reportSimpleEvent("use_ai_callScreen");
        }
    }

    @Override
    public void onManualModeEnter(){
        reportStartTimeEvent("handler_AiCallScreenReceiver_Mode");
    }

    @Override
    public void reportAmReminderResult(boolean value){
        reportStatusEvent("user_choose_to_enter_am", value);
    }

    @Override
    public void recordAutoPickup(){reportStartTimeEvent("Auto_inComing_AiCallScreenReceiver_Mode");}

    @Override
    public void reportPhoneDialogClick(int mode,boolean option){
        Map<String, Object> params = new HashMap<>();
        // mode goes out as an Integer under answer_mode, and option chooses dialing or receiving.
        params.put("answer_mode", mode);
        params.put("phone_mode", option ? "dialing" : "receiving");
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("mode_clicked", params);
    }

    @Override
    public void reportModeChange(String oldMode, String newMode) {
        Map<String,Object> params = new HashMap<String,Object>();
        // Reads mStartTime without seeding it, so startTime is null if nothing has set it yet.
        params.put("startTime", mStartTime);
        params.put("old_mode", oldMode);
        params.put("new_mode", newMode);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("answer_mode_change", params);
    }

    @Override
    public void reportSettingsOpened() {
        reportSimpleEvent("auto_pickup_clicked");
    }

    @Override
    public void reportDomain(String domain, String answerMode) {
        Map<String,String> params = new HashMap<String,String>();
        // Seeds before building the map, so startTime is non-empty. reportEventWithMap then writes
        // the same value again.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        params.put("startTime", mStartTime);
        params.put("domain", domain);
        params.put("answer_mode", answerMode);
        reportEventWithMap("hangup_domain", params);
    }

    @Override
    public void reportSpeechRecognitionOptimizationClick(Boolean opti_status) {
        reportStatusEvent("AiCall_Click_Speech_Recognition_Optimization", opti_status);
    }

    @Override
    public void reportEvent(String from, int rc, Object dialogId) {
        Map<String, Object> params = new HashMap<>();
        // The key is the caller's from string and rc becomes its decimal value, as in reportError. The
        // dialogId argument is sent under dialog_id.
        params.put(from, Integer.toString(rc));
        // mStartTime is read without seeding here, so startTime may be null.
        params.put("startTime", mStartTime);
        params.put("dialog_id", dialogId);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("error_record", params);
    }

    @Override
    public void reportSpeechRecognitionOptimizationStatus(Boolean static_speechRecogOptiStatus) {
        reportStatusEvent("static_spe_recog_opti_status", static_speechRecogOptiStatus);
    }

    @Override
    public void reportDialing() {
        reportStartTimeEvent("ai_call_phone_visible_person_number");
    }

    @Override
    public void reportPhoneWordEditFrequency(int length){
        // The value goes under the key static_call_phone_word_size, as reportIntEvent fixes it,
        // even though the event name differs.
        reportIntEvent("ai_call_phone_word_edit_frequency", length);
    }

    @Override
    public void reportCallPhoneWordSize(int size){
        reportIntEvent("static_call_phone_word_size", size);
    }

    @Override
    public void setStartTime(String time){
        // Any value is accepted. A null or empty value makes the next seeding event replace it
        // with the current time, while a non-empty value is kept by every seeding event.
        mStartTime = time;
    }

    @Override
    public void onStartAnswer(){
        reportStartTimeEvent("get_first_nlp_answer");
    }

    @Override
    public void reportInCallCtrlSettingOpen(){
        reportSimpleEvent("enterring_in_call_voice_settings");
    }

    @Override
    public void reportLogDetailsEntered(String source){
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("entering_log_details", params);
    }

    @Override
    public void reportCustomerServiceKeyboardOpened(String answerMode, boolean isDialing) {
        Map<String, Object> params = new HashMap<>();
        // Not seeded; startTime stays null until another event or setStartTime sets mStartTime.
        params.put("startTime", mStartTime);
        params.put("answer_mode", answerMode);
        params.put("phone_mode", isDialing ? "dialing" : "receiving");
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("customer_service_keyboard_opened", params);
    }

    @Override
    public void reportRinging() {
        reportStartTimeEvent("ai_call_receiver_phone_visible_person_number");
    }

    @Override
    public void reportOpeningIsText(boolean checked) {
        Map<String, Object> params = new HashMap<>();
        params.put("is_text", checked);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("is_text_opening", params);
    }

    @Override
    public void reportCtaResult(boolean status, int content, String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("content", content);
        params.put("source", source);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("cta_dialog_clicked", params);
    }

    private String getDeviceOaid() {
        // TextUtils.isEmpty covers both null and "", so each event asks SystemState again for as
        // long as getDeviceId returns empty. Once the value is non-empty, the cached value is
        // reused.
        if (TextUtils.isEmpty(mDeviceOaid)) {
            mDeviceOaid = SystemState.getDeviceId();
        }
        return mDeviceOaid;
    }

    @Override
    public void reportCallEventPath(String receiving_list, String dialing_list) {
        Map<String, Object> params = new HashMap<>();
        // Each list is sent only when it is non-null and non-empty. If both are empty, the event
        // still goes out, carrying only deviceoaid.
        if (receiving_list != null && !receiving_list.isEmpty()) {
            params.put("receiving_list", receiving_list);
        }
        if (dialing_list != null && !dialing_list.isEmpty()) {
            params.put("dialing_list", dialing_list);
        }
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent("call_event_path", params);
    }

    // 上报字符串类型事件
    private void reportEventWithParam(String eventName, String key, String value) {
        // Seeding before the map is built means the startTime entry is never empty.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("startTime", mStartTime);
        // key is put after startTime, so a caller key named startTime would replace the seeded
        // value. deviceoaid is put last and so overrides a caller key of that name.
        params.put(key, value);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    private void reportEventWithMap(String eventName, Map<String, String> values) {
        // Copies the caller's entries into a new Object map, so the additions below never change
        // the caller's map.
        Set<String> keys = values.keySet();
        Map<String, Object> params = new HashMap<>();
        for (String key : keys) {
            params.put(key, values.get(key));
        }
        // Seeding after the copy and then putting startTime and deviceoaid means these two
        // override caller entries with the same keys. For example, a caller startTime of "1" is
        // replaced by mStartTime.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        params.put("startTime", mStartTime);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    private void reportStartTimeEvent(String eventName) {
        // Base helper for events with no payload of their own; reportSimpleEvent and many public
        // methods send through here.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        Map<String,Object> params = new HashMap<>();
        params.put("startTime", mStartTime);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    private void reportIntEvent(String eventName, int value) {
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", mStartTime);
        // The key is always static_call_phone_word_size, whatever eventName is, so the event from
        // reportPhoneWordEditFrequency also uses that key.
        params.put("static_call_phone_word_size", value);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    /**
     * Boxed Boolean, so a null from reportStaticSwitchStatus, reportSpeechRecognitionOptimizationClick
     * or reportSpeechRecognitionOptimizationStatus is sent as a null status.
     */
    private void reportStatusEvent(String eventName, Boolean status) {
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", mStartTime);
        params.put("status", status);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    /**
     * The key eventName holds the name argument, while the eventName parameter chooses which event
     * is tracked.
     */
    private void reportEventName(String eventName, String name) {
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "" + System.currentTimeMillis();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", mStartTime);
        params.put("eventName", name);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    /**
     * Unlike the other helpers, this one neither seeds nor sends startTime.
     */
    private void reportBooleanEvent(String eventName, String name, boolean value) {
        Map<String, Object> params = new HashMap<>();
        params.put(name, value);
        params.put("deviceoaid", getDeviceOaid());
        StatsClient.getInstance().trackEvent(eventName, params);
    }

    // 上报简单类型事件
    private void reportSimpleEvent(String eventName) {
        // Adds nothing to reportStartTimeEvent: the same startTime and deviceoaid map is sent
        // under the given name.
        reportStartTimeEvent(eventName);
    }
}
