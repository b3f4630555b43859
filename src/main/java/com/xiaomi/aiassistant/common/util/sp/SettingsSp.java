/*
 * Keeps the assistant's call, voice, guide and UI settings in one private SharedPreferences file
 * named "setting", reached through the lazily created singleton returned by ins(). Most card-aware
 * accessors take an isCard2 flag and choose between a card-1 key and a card-2 key, usually card
 * 1's key with a "secondcard_" prefix built by card(). Every write to the file goes through
 * apply(), so the in-memory value changes at once and a read right after sees it, while the disk
 * write follows in the background. Several setters for the anti-harassment, phone-tagged,
 * strange-call, ring-without-hook and auto-pickup flags end by recomputing the global auto-answer
 * flag. The two cloud-control flags live in Settings.Global instead of the file.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.UseAIVoiceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import annotation.KeepAnnotation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.cta.CollectionUtils;
import app.cta.JsonParser;

@KeepAnnotation
public class SettingsSp {

    /**
     * The string values, not the constant names, are the keys stored in the file. Changing a value
     * makes data already stored under the old key unreachable. Many keys further down are written
     * as string literals instead of through these constants.
     */
    public static final String PERSONALIZATION =        "personalization";              //个性化
    public static final String PRIVACY =                "privacy";                      //隐私开关
    public static final String YELLOW_PAGE_RECOGNIZED = "yellow_page_recognized";

    public static final String USERAICALLTONE = "useraicalltone";   // AI声音
    /**
     * Equals USERAICALLTONE with the "secondcard_" prefix, the same key that card(USERAICALLTONE,
     * true) would build.
     */
    private static final String SECONDCARD_USERAICALLTONE = "secondcard_useraicalltone";   // 第二张卡的AI声音
    public static final String AI_VOICE = "ai_voice";
    public static final String PERSONALIZATION_CUSTOM_MY_NAME = "PERSONALIZATION_CUSTOM_MY_NAME";

    // 悬浮窗位置 横屏
    public static final String FLOAT_WINDOW_LOCATION_ORIENTATION_LANDSCAPE = "FLOAT_WINDOW_LOCATION_LANDSCAPE";
    // 悬浮窗位置 竖屏
    public static final String FLOAT_WINDOW_LOCATION = "FLOAT_WINDOW_LOCATION";

    public static final String REMINDED_SUBTITLE_MODE = "reminded_subtitle_mode";   // 字幕模式引导是否已提示过

    public static final String CALL_SCREEN_WINDOW_TYPE = "call_screen_window_type";
    public static final String CALL_SCREEN_WINDOW_CHANGE_COUNT = "call_screen_window_change_count"; // WindowType切换次数
    public static final String CALL_SCREEN_WINDOW_CHANGE_ACTIVITY_COMMONED = "call_screen_window_change_activity_commoned";
    public static final String CALL_SCREEN_ACTIVITY_CHANGE_COUNT = "call_screen_activity_change_count";
    public static final String CALL_SCREEN_ACTIVITY_CHANGE_WINDOW_COMMONED = "call_screen_activity_change_window_commoned";
    public static final String HAVE_AUTHORIZATION = "HAVE_AUTHORIZATION";

    public static final String TTS_VENDOR_SETTINGS = "tts_vendor_settings";
    public static final String LOGOUT_SERVICE = "logout_service";    //是否登出
    private static final String AICALLSCREEN_ON_INTERIOR = "callscreen_onoff";    //通话界面开关
    private static final String AICALL_ON = "aicall_onoff";    //AI通话开关

    private static final String CTA_DIALOG_SOURCE = "CTA_DIALOG_SOURCE";   // CTA对话框来源

    /**
     * The one preference file behind every accessor here except the four Settings.Global methods.
     * It is set once in the constructor and shared by all callers through the singleton.
     */
    private final SharedPreferences sp;

    private static final String INCALLCTRLBUTTON = "incallctrlbutton";
    private static final String INCALL_CTRL_VOICE_TIP_TOGGLE = "INCALL_CTRL_VOICE_TIP_TOGGLE";
    private static final String AIVS_ENV = "aivs_env";
    public static final String AIVS_ENV_PRODUCT = "product";
    public static final String AIVS_ENV_PREVIEW = "preview";
    public static final String AIVS_ENV_P4T = "p4t";
    public static final String TTS_NOT_HIT_CACHED_COUNT = "tts_not_hit_cache_count";
    public static final String TTS_HIT_CACHED_COUNT = "tts_hit_cache_count";

    public static final String ALREADY_CHANGE = "ALREADY_CHANGE";
    public static final String NAME = "custom_made_name";
    public static final String SPEAKER = "custom_made_speaker";
    public static final String PERSONALIZATION_MY_NAME = "personalization_my_name";
    public static final String PERSONALIZATION_AI_NAME = "personalization_ai_name";
    /**
     * Default speaker for getTtsSpeaker(). getCallStaticTimbreStatus falls back to the same
     * literal.
     */
    public static final String TYPE_BOY = "青葱";

    public static final String SEARCH_HISTORY = "search_history";

    public static final String ACCESS_TOKEN = "author_access_token";
    public static final String XIAO_MI_ACCOUNT = "xiao_mi_account";

    //红点
    private static final String RED_DOTS_FOR_INSTRUCTIONS = "red_dots_for_instructions";
    public static final String NUMBER_TIP_SHOW_COUNT = "NUMBER_TIP_SHOW_COUNT";

    public static final String CALL_FIRST_DO_MSG = "call_first_do_msg";
    public static final String CALLLOG_MENU_RED_POINT = "calllog_menu_red_point";

    public static final String PERSONALIZATION_CLICKED = "personalization_clicked";


    public static final String CALL_LOG_SHORT_CUT_OPEN = "call_log_short_cut_open";

    /**
     * These two are names in the system-wide Settings.Global table, not keys of the preference
     * file. They are read and written through the ContentResolver rather than sp.
     */
    public static final String KEY_CLOUD_CTRL_ENV    = "aiasst.service.cloud_ctrl_preview";
    public static final String KEY_CLOUD_CTRL_DEBUG  = "aiasst.service.cloud_ctrl_debug";

    public static final String IS_INSERT_SAMPLE_CALL_LOG = "is_insert_sample_call_log";

    public static final String DELETE_AI_RECORD_FILE_SAME = "delete_ai_record_file_same";

    public static final String SPEAKING_LANGUAGE = "speaking_language";

    public static final String PHONE_TAGS = "phone_tags";
    public static final String PHONE_TAGS_IDS = "phone_tag_ids";
    public static final String SECONDCARD_PHONE_TAGS_IDS = "secondcard_phone_tag_ids";

    /**
     * Holds a JSON object whose "call_out_list" array getCompatibleCallOutList converts from plain
     * entries to {words, time} objects.
     */
    public static final String SETTING_CALL_OUT_LIST = "setting_call_out_list";//第一张卡外呼列表 json
    public static final String SECONDCARD_SETTING_CALL_OUT_LIST = "secondcard_setting_call_out_list";//第二张卡外呼列表 json
    public static final String SWITCH_AICALL_TRANSLATION = "switch_aicall_translation";

    public static final String SHARE_SOUNDS_SB = "share_sounds_sb";
    public static final String SHARE_SOUNDS_SB_SECONDCARD = "share_sounds_sb_secondcard";
    public static final String SHARE_SOUNDS_TIME = "share_sounds_time";

    public static final String SOUND_IMG_URL = "sound_img_url";
    public static final String SOUND_IMG_NAME = "sound_img_name";

    public static final String IS_SHARE_SOUNDS= "is_share_sounds";
    public static final String IS_SHARE_SOUNDS_SECONDCARD = "is_share_sounds_secondcard";
    
    public static final String DEFAULT_STRINGS = "你好，我现在不方便接听，请留言后挂机，我会尽快和你联系";
    public static final String PHONE_START_TYPE = "phone_start_type";
    private static final String PUTOUTVOICEMODE = "putOutVoiceMode";
    public static final String TOGGLE_CALL_TO_TEXT = "toggle_call_to_text";
    public static final String AI_DIAL_SETTINGS_CLICKED = "AI_DIAL_SETTINGS_CLICKED";
    public static final String MISSED_CALL_COUNT = "missed_call_count";
    public static final String SHAREDTONED_CLICKED ="sharedTone_clicked";
    public static final String SECONDARY_CARD_SWITCH_CALLOUT ="secondary_card_switch_callout";

    public static final String AUTO_PICK_GUIDE_DIALOG_SHOW = "auto_pick_guide_dialog_show";
    public static final String MODE_IN_LAST_DIAL = "mode_in_last_dial";
    public static final String MODE_IN_LAST_ANSWER_PHONE = "mode_in_last_answer_phone";
    private static final String EDITTEXTHASCHANGE ="edittexthaschange";

    public static final String KEY_SET_NOTIFICATION_SHOW_KEYGUARD = "set_notification_show_keyguard";

    private static final String STATIC_TIMBRE_STATUS = "static_timbre_status";

    private static final String SECONDCARD_EDITTEXTHASCHANGE = "secondcard_edittexthaschange";

    public static final String ALREADY_CHANGE_VENDOR = "already_change_vendor";

    public static final String AUTOPICKUP_ANSWERD = "autopickup_answered";

    public static final String AUTO_HOOK_UPDATE = "auto_hook_update";

    /**
     * Private shorthand with a default of false. getOutVoiceMode, isRemindedSubtitleMode and the
     * other one-argument reads rely on that default.
     */
    private boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * apply() updates the in-memory map before returning and writes to disk asynchronously, so a
     * failed disk write is not reported to the caller.
     */
    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    private void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, only on the first
     * ins() call. Class initialization is thread-safe, so no locking is needed.
     * CommonApp.getAppContext() must already return a usable context at that moment, because the
     * instance is never rebuilt.
     */
    private static abstract class SingletonHolder {
        private static SettingsSp instance = new SettingsSp(CommonApp.getAppContext());

        static SettingsSp getInstance() {
            return instance;
        }
    }

    public static SettingsSp ins() {
        return SingletonHolder.getInstance();
    }

    /**
     * MODE_PRIVATE keeps the "setting" file private to this app. getSharedPreferences returns the
     * same cached object for the same name within the process.
     */
    private SettingsSp(Context context) {
        this.sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public boolean getPrivacy(boolean defaultValue) {
        return getBoolean(PRIVACY, defaultValue);
    }

    public boolean getPersonalization() {
        return getBoolean(PERSONALIZATION, false);
    }

    /**
     * The value is stored before PrivacyChangeNotifier is notified. Because apply() updates memory at
     * once, a read-back through getPrivacy already sees the new state.
     */
    public void putPrivacy(boolean enable) {
        putBoolean(PRIVACY, enable);
        PrivacyChangeNotifier.getInstance().notifyPrivacyChange(enable);
    }

    public String getPersonalizationAiName() {
        String defaultStr = "小爱助理";
        return getString(PERSONALIZATION_AI_NAME, defaultStr );
    }

    @Deprecated
    public void putPersonalizationAiName(String value) {
        putString(PERSONALIZATION_AI_NAME, value );
    }

    //语言
    public String getSpeakingLanguage() {
        return getString(SPEAKING_LANGUAGE, "");
    }

    public void putSpeakingLanguage(String language) {
        putString(SPEAKING_LANGUAGE, language);
    }

    /**
     * Uses the same key that card(SPEAKING_LANGUAGE, true) builds. An unset value reads as "".
     */
    public String getSecondCardSpeakingLanguage() {
        return getString("secondcard_" + SPEAKING_LANGUAGE, "");
    }

    /**
     * Reads PUTOUTVOICEMODE with a default of false; putOutVoiceMode writes the same key.
     */
    public boolean getOutVoiceMode() {
        return getBoolean(PUTOUTVOICEMODE);
    }

    public boolean isSetNotificationShowKeyguard(boolean defaultValue) {
        return getBoolean(SettingsSp.KEY_SET_NOTIFICATION_SHOW_KEYGUARD,  defaultValue);
    }

    public boolean isRemindedSubtitleMode() {
        return getBoolean(REMINDED_SUBTITLE_MODE);
    }

    public void putRemindedSubtitleMode(boolean value) {
        putBoolean(REMINDED_SUBTITLE_MODE, value);
    }

    public boolean getYellowPageRecognized() {
        return getBoolean(YELLOW_PAGE_RECOGNIZED);
    }


    /**
     * The flag picks one of two independent keys, so writing card 2 never changes card 1's value.
     */
    public boolean getUserAicallTone(boolean isCard2) {
        if (isCard2) {
            return getBoolean(SECONDCARD_USERAICALLTONE);
        }
        return getBoolean(USERAICALLTONE);
    }

    public void putUserAicallTone(boolean value, boolean isCard2) {
        if (isCard2) {
            putBoolean(SECONDCARD_USERAICALLTONE, value);
        } else {
            putBoolean(USERAICALLTONE, value);
        }
    }

    public boolean getAiVoice(boolean defValue) {
        return getBoolean(AI_VOICE, defValue);
    }

    public void putAiVoice(Boolean value) {
        putBoolean(AI_VOICE, value);
    }

    /**
     * The default is null, unlike most string getters here, so callers can tell "never stored"
     * apart from a stored empty string.
     */
    public String getModelInLastDial() {
        return getString(MODE_IN_LAST_DIAL, null);
    }

    public void putModeInLastDial(String model) {
       putString(MODE_IN_LAST_DIAL, model);
    }

    public String getModelInLastAnswerPhone() {
        return getString(MODE_IN_LAST_ANSWER_PHONE, null);
    }

    public void putModeInLastAnswerPhone(String model) {
        putString(MODE_IN_LAST_ANSWER_PHONE, model);
    }

    public boolean getAntiHarassment() {
        return getAntiHarassment(false);
    }

    /**
     * Both keys default to false, so an unset card reads as off. The no-argument form reads card
     * 1.
     */
    public boolean getAntiHarassment(boolean isCard2) {
        if (isCard2) {
            return getBoolean("secondcard_anti_harassment", false);
        }
        return getBoolean("anti_harassment", false);
    }

    // 卡2时同时清除两张卡的记录
    public void removeAntiHarassment(boolean isCard2) {
        if (isCard2) {
            removeString("secondcard_anti_harassment");
        }
        removeString("anti_harassment");
    }

    /**
     * Shares the key "secondcard_autopick_version" with getSecondCardAutoPickCopeDataVersion, so
     * either pair reads what the other wrote. A value of 0 means it was never stored.
     */
    public int getCard1CopyToCard2DataVersion() {
        return getInt("secondcard_autopick_version", 0);
    }

    public void putCard1CopyToCard2DataVersion(int version) {
        putInt("secondcard_autopick_version", version);
    }

    /**
     * Card 1 only, and it always stores true. updateAutoHookUpdate uses it; the public
     * two-argument overload handles either card.
     */
    private void putAntiHarassment(){
        putBoolean("anti_harassment", true);
        updateMaybeAutoPickup();
    }

    /**
     * Must run after any write that feeds AutoPickupSettings.isAnyAutoPickEnabled(). Otherwise
     * the global auto-answer flag keeps the previous enabled state.
     */
    private void updateMaybeAutoPickup() {
        // The result is passed straight to GlobalSettings with the app context. Nothing is cached
        // here, so each call recomputes it.
        boolean enabled = AutoPickupSettings.isAnyAutoPickEnabled();
        GlobalSettings.setAutoAnswerCall(CommonApp.getAppContext(), enabled);
    }

    public boolean getStrangeCall(boolean isCard2) {
        if (isCard2){
            return getBoolean("secondcard_strange_call", false);
        }
        return getBoolean("strange_call", false);
    }


    /**
     * Falls back to the phone-tagged time when no strange-call time was stored. Example:
     * strange_call_time unset and phone_is_tagged_time 5000 gives 5000; both unset gives 0. The
     * fallback read runs on every call, even when the primary key exists.
     */
    public long getSettingStrangeCallTime(boolean isCard2) {
        if (isCard2){
            return getLong("secondcard_strange_call_time", getLong("secondcard_phone_is_tagged_time", 0L));
        }
        return getLong("strange_call_time", getLong("phone_is_tagged_time", 0L));
    }

    /**
     * Same shape as removeAntiHarassment: card 2 removes both cards' keys, card 1 removes only its
     * own.
     */
    public void removeStrangeCall(boolean isCard2){
        if (isCard2){
            removeString("secondcard_strange_call");
        }
        removeString("strange_call");
    }

    public boolean getPhoneIsTagged(boolean isCard2) {
        if (isCard2) {
            return getBoolean("secondcard_phone_is_tagged", false);
        }
        return getBoolean("phone_is_tagged", false);
    }

    /**
     * The refresh sits outside the branch, so the global auto-answer flag is recomputed after a
     * write for either card.
     */
    public void putPhoneIsTagged(boolean value, boolean isCard2) {
        if (isCard2) {
            putBoolean("secondcard_phone_is_tagged", value);
        } else {
            putBoolean("phone_is_tagged", value);
        }
        updateMaybeAutoPickup();
    }

    /**
     * getSettingPhoneIsTaggedTime(boolean) passes 0 here. This overload lets the caller choose
     * what an unset key returns.
     */
    public long getSettingPhoneIsTaggedTime(boolean isCard2, long defaultValue){
        if (isCard2){
            return getLong("secondcard_phone_is_tagged_time", defaultValue);
        }
        return getLong("phone_is_tagged_time", defaultValue);
    }

    public void putSettingPhoneIsTaggedTime(long time, boolean isCard2) {
        if (isCard2) {
            putLong("secondcard_phone_is_tagged_time", time);
        } else {
            putLong("phone_is_tagged_time", time);
        }
    }

    public boolean getRingWithoutHook() {
        return getRingWithoutHook(false);
    }

    public boolean getRingWithoutHook(boolean isCard2) {
        if (isCard2) {
            return getBoolean("secondcard_ring_without_hook", false) ;
        }
        return getBoolean("ring_without_hook", false);
    }

    /**
     * Each branch removes only the selected card's key. Card 2 returns before card 1's key is
     * touched, unlike removeAntiHarassment and removeStrangeCall.
     */
    public void removeRingWithoutHook(boolean isCard2) {
        if (isCard2) {
            removeString("secondcard_ring_without_hook");
            return;
        }
        removeString("ring_without_hook");
    }

    public void putHasChange(boolean value, boolean isCard2) {
        if (isCard2) {
            putBoolean(SettingsSp.SECONDCARD_EDITTEXTHASCHANGE, value);
        } else {
            putBoolean(SettingsSp.EDITTEXTHASCHANGE, value);
        }
    }

    /**
     * Returns a boxed Boolean that is never null, since it wraps the primitive read with a default
     * of false.
     */
    public Boolean getHasChange(boolean isCard2) {
        if (isCard2) {
            return getBoolean(SettingsSp.SECONDCARD_EDITTEXTHASCHANGE);
        } else {
            return getBoolean(SettingsSp.EDITTEXTHASCHANGE);
        }
    }

    /**
     * An empty collection deletes the key instead of storing an empty JSON array. getPhoneTagIds
     * then takes its empty-text branch and returns a new empty list.
     */
    public void putPhoneTagIds(Collection<Integer> ids, boolean isCard2) {
        if (isCard2) {
            if (CollectionUtils.isEmpty(ids)) {
                sp.edit().remove(SECONDCARD_PHONE_TAGS_IDS).apply();
            } else {
                String json = JsonParser.toJson(ids);
                sp.edit().putString(SECONDCARD_PHONE_TAGS_IDS, json).apply();
            }
        } else {
            if (CollectionUtils.isEmpty(ids)) {
                sp.edit().remove(PHONE_TAGS_IDS).apply();
            } else {
                String json = JsonParser.toJson(ids);
                sp.edit().putString(PHONE_TAGS_IDS, json).apply();
            }
        }
    }

    /**
     * Never returns null for an unset or emptied key. TextUtils.isEmpty treats null and "" alike
     * and yields a fresh list that the caller may change without affecting storage.
     */
    public ArrayList<Integer> getPhoneTagIds(boolean isCard2) {
        String json;
        if (isCard2) {
            json = sp.getString(SettingsSp.SECONDCARD_PHONE_TAGS_IDS, null);
        } else {
            json = sp.getString(SettingsSp.PHONE_TAGS_IDS, null);
        }

        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the List<Integer> type that erasure would
            // drop, so JsonParser receives the full generic type.
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return (ArrayList<Integer>) JsonParser.fromJson(json, type);
        }
    }

    @Deprecated
    public Set<String> getPhoneTags() {
        Set<String> subscribeSet = new HashSet<>();
        // The empty HashSet is returned only when the key is absent; deleteDeprecatedPhoneTags
        // removes that key. A stored set returned by getStringSet must not be modified by the
        // caller.
        return sp.getStringSet(PHONE_TAGS, subscribeSet);
    }

    public void putCallLogMenuRedPoint(int count) {
        putInt(CALLLOG_MENU_RED_POINT, count);
    }

    public int getCallLogMenuRedPoint() {
        return getInt(CALLLOG_MENU_RED_POINT, 0);
    }

    public void putCallLogShortCutInSettings(boolean open) {
        putBoolean(CALL_LOG_SHORT_CUT_OPEN, open);
    }

    public boolean getCallLogShortCutInSettings() {
        return getBoolean(CALL_LOG_SHORT_CUT_OPEN);
    }

    // 是否已插入示例通话记录
    public boolean isLogCallLogSampleDataInsert() {
        return getBoolean(IS_INSERT_SAMPLE_CALL_LOG);
    }

    public void putLogCallLogSampleDataInsert() {
        putBoolean(IS_INSERT_SAMPLE_CALL_LOG, true);
    }

    public long getAntispamPushGuideTime() {
        return getLong("antispam_push_guide_time", 0);
    }

    public int getAntispamPushTimes() {
        return getInt("antispam_push_guide_times", 0);
    }

    /**
     * Records the time and bumps the count in two separate apply() commits. The count is read
     * before its write, so a stored 2 becomes 3. Both values start from 0 when unset.
     */
    public void onAntispamPushGuide() {
        putLong("antispam_push_guide_time", System.currentTimeMillis());
        putInt("antispam_push_guide_times", getAntispamPushTimes() + 1);
    }

    public long getAutoPickDialogGuideTime() {
        return getLong("auto_pick_guide_time", 0);
    }

    public int getAutoPickDialogGuideTimes() {
        return getInt("auto_pick_guide_times", 0);
    }

    /**
     * Same pattern for the auto-pick guide. setAutoPickGuideTimes writes the same
     * "auto_pick_guide_times" counter directly.
     */
    public void onAutoPickDialogGuide() {
        putLong("auto_pick_guide_time", System.currentTimeMillis());
        putInt("auto_pick_guide_times", getAutoPickDialogGuideTimes() + 1);
    }

    public long getMissCallPushGuideTime() {
        return getLong("miss_call_push_guide_time", 0);
    }

    public int getMissCallPushTimes() {
        return getInt("miss_call_push_guide_times", 0);
    }

    /**
     * Same pattern for the missed-call guide, on its own pair of keys.
     */
    public void onMissCallPushGuide() {
        putLong("miss_call_push_guide_time", System.currentTimeMillis());
        putInt("miss_call_push_guide_times", getMissCallPushTimes() + 1);
    }

    public long getManualPickAndAutoAnswerTime() {
        return getLong("manual_pick_auto_answer_time", 0);
    }

    /**
     * Only a timestamp is kept. getManualPickAndAutoAnswerTime returns 0 until the first call.
     */
    public void onManualPickAndAutoAnswer() {
        putLong("manual_pick_auto_answer_time", System.currentTimeMillis());
    }

    public boolean isDeleteAiRecordFileAtSameTime() {
        return getBoolean(DELETE_AI_RECORD_FILE_SAME);
    }

    public void putDeleteAiRecordFileAtSameTime(boolean value) {
        putBoolean(DELETE_AI_RECORD_FILE_SAME, value);
    }

    public boolean getPersonalizationClicked() {
        return getBoolean(PERSONALIZATION_CLICKED);
    }

    /**
     * Private default of "" for string keys, so the file-path, custom-name and no-network getters
     * built on it return "" rather than null when unset.
     */
    private String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    @Deprecated
    public String getPersonalizationMyName() {
        String defaultStr = "机主";
        return getString(PERSONALIZATION_MY_NAME, defaultStr);
    }

    public String getSearchHistory() {
        return getString(SEARCH_HISTORY, "");
    }

    public void putSearchHistory(String value) {
        putString(SEARCH_HISTORY, value);
    }

    public void putHaveAuthorization(boolean value) {
        putBoolean(HAVE_AUTHORIZATION, value);
    }

    public boolean getHaveAuthorization() {
        return getBoolean(HAVE_AUTHORIZATION, false);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * The default of null separates a missing token from a stored one.
     */
    public String getAccessToken() {
        return getString(ACCESS_TOKEN, null);
    }
    public void putAccessToken(String value) {
        putString(ACCESS_TOKEN, value);
    }

    public String getXiaoMIAccount() {
        return getString(XIAO_MI_ACCOUNT, null);
    }

    public void putXiaoMIAccount(String value) {
        putString(XIAO_MI_ACCOUNT, value);
    }

    public String getCallFirstDoMsg(String defValue) {
        return getString(CALL_FIRST_DO_MSG, defValue);
    }

    /**
     * Same key as getTtsSpeaker(defValue, false), with TYPE_BOY as the fixed default.
     */
    public String getTtsSpeaker() {
        return getString(SPEAKER, TYPE_BOY);
    }

    /**
     * Removes the key, so getFiveSecondsPath then returns "" through the private default.
     */
    public void deleteFiveSecondsPath() {
        removeString("you_have_5_seconds_left");
    }

    public void putFiveSecondsPath(String path){
        putString("you_have_5_seconds_left", path);
    }

    public String getFiveSecondsPath(){
        return getString("you_have_5_seconds_left");
    }

    /**
     * Defaults to true, so text is assumed until putIsText stores otherwise. isText(false) reads
     * the same key.
     */
    public boolean isText() {
        return getBoolean(PHONE_START_TYPE, true);
    }

    public void putIsText(boolean phoneStartType) {
        putBoolean(PHONE_START_TYPE, phoneStartType);
    }

    public void putOutVoiceMode(boolean putOutVoiceMode) {
        putBoolean(PUTOUTVOICEMODE, putOutVoiceMode);
    }

    public void setNotificationShowKeyguard(boolean show) {
        putBoolean(KEY_SET_NOTIFICATION_SHOW_KEYGUARD, show);
    }

    public void setYellowPageRecognized(boolean value) {
        putBoolean(YELLOW_PAGE_RECOGNIZED, value);
    }

    public void openedAutoPick() {
        putBoolean("opened_auto_pick", true);
    }

    /**
     * These keys use a "_card2" suffix rather than the "secondcard_" prefix, so card() cannot
     * build them. After the write, the global auto-answer flag is recomputed.
     */
    public void putAutoPickupToggle(boolean autoPick, boolean isCard2){
        if (isCard2) {
            putBoolean("auto_pickup_toggle_card2", autoPick);
        }else {
            putBoolean("auto_pickup_toggle", autoPick);
        }
        updateMaybeAutoPickup();
    }

    public boolean getAutoPickupToggle(boolean isCard2){
        if (isCard2) {
            return getBoolean("auto_pickup_toggle_card2", false);
        } else {
            return getBoolean("auto_pickup_toggle", false);
        }
    }

    /**
     * Also uses the "_card2" suffix. Card 1's read relies on the private default false, the same
     * value card 2 passes explicitly.
     */
    public void saveUnknownNumberAutoPick(boolean isEnable, boolean isCard2){
        if (isCard2) {
            putBoolean("auto_pickup_unknown_number_card2", isEnable);
        } else {
            putBoolean("auto_pickup_unknown_number", isEnable);
        }
    }

    public boolean isUnknownNumberAutoPick(boolean isCard2){
        if (isCard2){
            return getBoolean("auto_pickup_unknown_number_card2", false);
        }else {
            return getBoolean("auto_pickup_unknown_number");
        }
    }

    //todo 未兼容双卡
    public boolean isNeedAutoPickGuide(){
        // Returns the flag that noNeedAutoPickGuide and putDonShowAutoPickGuideNotify write. It
        // reads false until one of them stores true.
        return getBoolean("auto_pick_not_need_guide");
    }

    //todo 未兼容双卡
    public void noNeedAutoPickGuide() {
        putBoolean("auto_pick_not_need_guide", true);
    }

    //todo 未兼容双卡
    public boolean isOpenedAutoPick(){
        return getBoolean("opened_auto_pick", false);
    }

    public int getTextOrAudioType(){
        return getInt("textoraudiotype", 0);
    }

    public boolean isVisitedAutoPickPage(){
       return getBoolean("visited_auto_pick_page", false);
    }

    public void visitedAutoPickPage(){
        putBoolean("visited_auto_pick_page", true);
    }

    public boolean getSecondaryCardSwitchAutopick() {
        return getBoolean("secondary_card_switch_autopick");
    }

    public void putSecondaryCardSwitchAutopick(boolean value) {
        putBoolean("secondary_card_switch_autopick", value);
    }

    public void putAutoPickDialogShow() {
        putBoolean(AUTO_PICK_GUIDE_DIALOG_SHOW, true);
    }

    public boolean isAutoPickDialogShow() {
        return getBoolean(AUTO_PICK_GUIDE_DIALOG_SHOW, false);
    }

    /**
     * One-time migration of card 1's settings. It is gated by AUTO_HOOK_UPDATE, which reads true
     * until this method stores false at its end.
     */
    public void updateAutoHookUpdate(){
        boolean update = getBoolean(AUTO_HOOK_UPDATE,true);
        if (!update) {
            return;
        }
        // Two separate checks in this order: 15000 becomes 20000, which then matches neither
        // check, and 25000 becomes 30000. An unset value reads as -1 and is left alone.
        if (ins().getSettingCallIngTime(false) == 15000L) {
            ins().putSettingCallIngTime(20000L, false);
        }
        if (ins().getSettingCallIngTime(false) == 25000L) {
            ins().putSettingCallIngTime(30000L, false);
        }
        // Turns anti-harassment on when phone-tagged was set without it, or when strange-call was
        // set. Example: tagged true, anti false, strange false enables anti and keeps tagged.
        // Tagged true with strange true enables anti and clears tagged.
        if ((!ins().getAntiHarassment(false) && ins().getPhoneIsTagged(false))
                || ins().getStrangeCall(false)) {
            ins().putAntiHarassment();
            if (ins().getPhoneIsTagged(false) && ins().getStrangeCall(false)){
                ins().putPhoneIsTagged(false, false);
            }
        }

        // Written last, so an exception earlier leaves the gate open and the migration runs again
        // on the next call.
        putBoolean(AUTO_HOOK_UPDATE, false);

    }

    public void putAIcallScreenInteriorStatus(boolean bool){
        putBoolean(AICALLSCREEN_ON_INTERIOR,bool);
    }

    public boolean getAIcallScreenInteriorStatus(boolean bool){
        return getBoolean(AICALLSCREEN_ON_INTERIOR,bool);
    }

    public void putAIcallStatus(boolean bool){
        putBoolean(AICALL_ON,bool);
    }

    public boolean getAIcallStatus(boolean bool){
        return getBoolean(AICALL_ON,bool);
    }

    public void putAivsEnv(String env) {
        putString(AIVS_ENV, env);
    }

    /**
     * An unset env falls back to AIVS_ENV_PRODUCT, so both this method and isAivsP4T return false.
     * Any other stored string also matches neither.
     */
    public boolean isAivsPreview(){
        String value = getString(AIVS_ENV, AIVS_ENV_PRODUCT);
        return TextUtils.equals(value, AIVS_ENV_PREVIEW);
    }

    public boolean isAivsP4T(){
        String value = getString(AIVS_ENV, AIVS_ENV_PRODUCT);
        return TextUtils.equals(value, AIVS_ENV_P4T);
    }

    // 云控开关保存在系统全局设置中
    public boolean isCloudCtrlDebug() {
        // A missing global name yields the default 0, and any positive value means on. The setters
        // store 1 or 0. Writing Settings.Global needs WRITE_SECURE_SETTINGS; without it the
        // platform throws SecurityException.
        return Settings.Global.getInt(CommonApp.getAppContext().getContentResolver(), KEY_CLOUD_CTRL_DEBUG, 0) > 0;
    }

    public void setCloudCtrlDebug(boolean debug) {
        Settings.Global.putInt(CommonApp.getAppContext().getContentResolver(), KEY_CLOUD_CTRL_DEBUG, debug ? 1 : 0);
    }

    public boolean isCloudCtrlPreviewEnv() {
        return Settings.Global.getInt(CommonApp.getAppContext().getContentResolver(), KEY_CLOUD_CTRL_ENV, 0) > 0;
    }

    public void setCloudCtrlPreviewEnv(boolean preview) {
        Settings.Global.putInt(CommonApp.getAppContext().getContentResolver(), KEY_CLOUD_CTRL_ENV, preview ? 1 : 0);
    }

    public void putInCallCtrlButton(boolean inCallCtrlButton) {
        putBoolean(INCALLCTRLBUTTON, inCallCtrlButton);
    }

    public boolean getInCallCtrlButton(boolean defaultVal) {
        return getBoolean(INCALLCTRLBUTTON,defaultVal);
    }

    public void putInCallCtrlVoiceTipToggle(boolean inCallCtrlVoiceTip) {
        putBoolean(INCALL_CTRL_VOICE_TIP_TOGGLE, inCallCtrlVoiceTip);
    }

    public boolean getInCallCtrlVoiceTipToggle() {
        return getBoolean(INCALL_CTRL_VOICE_TIP_TOGGLE, false);
    }

    public String getCtaDialogSource() {
        return getString(CTA_DIALOG_SOURCE, "");
    }

    public void putCtaDialogSource(String dialogSource) {
        putString(CTA_DIALOG_SOURCE, dialogSource);
    }

    private void removeString(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Only 1 and 0 are acted on: 1 adds one to the stored count, 0 resets it, and any other value
     * changes nothing. Example: with 3 stored, putHitCount(1) stores 4, putHitCount(0) stores 0,
     * and putHitCount(2) leaves 3.
     */
    public void putHitCount(int hitOrNot) {
        if (hitOrNot == 1) {
            int hitCount = getHitCount();
            putInt(TTS_HIT_CACHED_COUNT, hitCount + 1);
        } else if (hitOrNot == 0) {
            putInt(TTS_HIT_CACHED_COUNT, 0);
        }
    }

    public int getHitCount() {
        return getInt(TTS_HIT_CACHED_COUNT, 0);
    }

    /**
     * Same rule for the miss counter, on its own key.
     */
    public void putNotHitCount(int hitOrNot) {
        if (hitOrNot == 1) {
            int notHitCount = getNotHitCount();
            putInt(TTS_NOT_HIT_CACHED_COUNT, notHitCount + 1);
        } else if (hitOrNot == 0) {
            putInt(TTS_NOT_HIT_CACHED_COUNT, 0);
        }
    }

    public int getNotHitCount() {
        return getInt(TTS_NOT_HIT_CACHED_COUNT, 0);
    }

    public void putTransferVersion(int version) {
        putInt("data_transfer_version", version);
    }

    /**
     * The default is -1, not 0, so a stored version 0 can be told apart from one never stored.
     */
    public int getTransferVersion() {
        return getInt("data_transfer_version", -1);
    }

    public void putLogoutService(boolean b) {
        putBoolean(LOGOUT_SERVICE, b);
    }

    public boolean getLogoutService() {
        return getBoolean(LOGOUT_SERVICE);
    }

    public boolean getAutoPickupAnswered() {
        return getBoolean(AUTOPICKUP_ANSWERD, false);
    }

    public void setAutoPickupAnswered(boolean autoPickupAnswered) {
        putBoolean(AUTOPICKUP_ANSWERD, autoPickupAnswered);
    }

    public String getCallStaticTimbreStatus() {
        // Reads and writes sp directly instead of through the helpers. It uses the same key and
        // "青葱" default as the card-aware overload for card 1.
        return sp.getString(STATIC_TIMBRE_STATUS, "青葱");
    }

    public void putCallStaticTimbreStatus(String value) {
        sp.edit().putString(STATIC_TIMBRE_STATUS, value).apply();
    }

    public int getAiDialSettingsClicked() {
        return getInt(AI_DIAL_SETTINGS_CLICKED, 0);
    }

    public void putAiDialSettingsClicked(int value) {
        putInt(AI_DIAL_SETTINGS_CLICKED, value);
    }

    public int getMissedCallCount() {
        return getInt(MISSED_CALL_COUNT, 0);
    }

    public void putMissedCallCount(int count) {
        putInt(MISSED_CALL_COUNT, count);
    }

    /**
     * 记录ai通话铃声分享广场是否点击过
     */
    public void putSharedToneClicked(String clicked) {
        putString(SHAREDTONED_CLICKED, clicked);
    }

    public boolean getSecondaryCardSwitchWithoutHook() {
        return getBoolean("secondary_card_switch_without_hook", false);
    }

    public void putSecondaryCardSwitchWithoutHook(boolean value) {
        putBoolean("secondary_card_switch_without_hook", value);
    }

    public boolean getSecondaryCardSwitchPersonalization() {
        return getBoolean("secondary_card_switch_personalization", false);
    }

    public void putSecondaryCardSwitchPersonalization(boolean value) {
        putBoolean("secondary_card_switch_personalization", value);
    }

    /** The lab's guide screen was accepted once. */
    public boolean getGuildCheckboxStatus() {
        return getBoolean("guild_checkbox_status", false);
    }

    public void putGuildCheckboxStatus(boolean value) {
        putBoolean("guild_checkbox_status", value);
    }

    /** The lab screen's new-feature dot. */
    public boolean IsNotificationCircle(boolean defValue) {
        return getBoolean("notification_circle", defValue);
    }

    public boolean getSecondaryCardSwitchCallOut() {
        return getBoolean(SECONDARY_CARD_SWITCH_CALLOUT, false);
    }

    public void putSecondaryCardSwitchCallOut(boolean value) {
        putBoolean(SECONDARY_CARD_SWITCH_CALLOUT, value);
    }

    public String getSettingCallOutList(boolean isCard2) {
        if (isCard2) {
            return getString(SECONDCARD_SETTING_CALL_OUT_LIST, "");
        }
        return getString(SETTING_CALL_OUT_LIST, "");
    }

    public void putSettingCallOutList( String  strJson, boolean isCard2) {
        if (isCard2) {
            putString(SECONDCARD_SETTING_CALL_OUT_LIST, strJson);
        } else {
            putString(SETTING_CALL_OUT_LIST, strJson);
        }
    }

    /**
     * 把旧格式的外呼列表转换为带 words/time 的新格式并保存
     */
    public String getCompatibleCallOutList(String message, boolean isCard2) {
        // Converts only when the text is non-null and contains neither "words" nor "time"
        // anywhere, a plain substring test over the whole JSON text. Otherwise, including for
        // null, the input is returned unchanged.
        String compatiblefinalStrJson = message;
        try {
            if (message!= null && !message.contains("words") && !message.contains("time")) {
                JSONObject jsonObjectQuery = new JSONObject(message);
                JSONArray jsonArr;
                if (isCard2) {
                    // Card 2's old text keeps its array under "second_card_call_out_list". The
                    // rewritten object always uses "call_out_list" for both cards.
                    jsonArr = jsonObjectQuery.getJSONArray("second_card_call_out_list");
                } else {
                    jsonArr = jsonObjectQuery.getJSONArray("call_out_list");
                }
                JSONObject jsonObject = new JSONObject();// 大JSON
                JSONArray dataArray = new JSONArray();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject phoneItem = new JSONObject();
                    // Each old entry becomes {"words": entry, "time": index}. For example,
                    // ["a","b"] turns into [{"words":"a","time":0},{"words":"b","time":1}].
                    phoneItem.put("words", jsonArr.get(i));
                    phoneItem.put("time", i);
                    dataArray.put(phoneItem);
                }
                jsonObject.put("call_out_list", dataArray);
                // The blank write comes before the real one, so the final JSON is the value that
                // stays stored. The result is then read back, so it equals what
                // getSettingCallOutList returns afterwards.
                ins().putSettingCallOutList("",isCard2);
                ins().putSettingCallOutList(jsonObject.toString(),isCard2);
                compatiblefinalStrJson=ins().getSettingCallOutList(isCard2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return compatiblefinalStrJson;
    }

    /**
     * Card 1 and card 2 times live under "setting_calling_time" and
     * "secondcard_setting_calling_time".
     */
    public void putSettingCallIngTime(Long time , boolean isCard2) {
        if (isCard2) {
            putLong("secondcard_setting_calling_time", time);
        } else {
            putLong("setting_calling_time", time);
        }
    }

    /**
     * -1 marks an unset time. updateAutoHookUpdate relies on it matching none of the values it
     * checks.
     */
    public long getSettingCallIngTime(boolean isCard2) {
        return getSettingCallIngTime(isCard2, -1);
    }

    public long getSettingCallIngTime(boolean isCard2 , long defaultValue) {
        if (isCard2) {
            return getLong("secondcard_setting_calling_time", defaultValue);
        } else {
            return getLong("setting_calling_time", defaultValue);
        }
    }

    /**
     * Card 2 here uses a "_secondcard" suffix rather than the prefix from card().
     */
    public void putShareSoundsSb(boolean hasShareSounds, boolean isCard2) {
        if (isCard2) {
            putBoolean(SHARE_SOUNDS_SB_SECONDCARD, hasShareSounds);
        } else {
            putBoolean(SHARE_SOUNDS_SB, hasShareSounds);
        }
    }

    public boolean getShareSoundsSb(boolean isCard2) {
        if (isCard2) {
            return getBoolean(SHARE_SOUNDS_SB_SECONDCARD, false);
        } else {
            return getBoolean(SHARE_SOUNDS_SB, false);
        }
    }

    public void putShareSoundsTime(long hasShareSoundsTime) {
        putLong(SHARE_SOUNDS_TIME, hasShareSoundsTime);
    }

    public long getShareSoundsTime() {
        return getLong(SHARE_SOUNDS_TIME, 0);

    }

    public void putIsShareSounds(boolean isShare, boolean isCard2) {
        if (isCard2) {
            putBoolean(IS_SHARE_SOUNDS_SECONDCARD, isShare);
        } else {
            putBoolean(IS_SHARE_SOUNDS, isShare);
        }
    }

    public boolean getIsShareSounds(boolean isCard2) {
        if (isCard2) {
            return getBoolean(IS_SHARE_SOUNDS_SECONDCARD, false);
        } else {
            return getBoolean(IS_SHARE_SOUNDS, false);
        }

    }

    /**
     * Card 1's path under RECORD_MESSAGE_MODEL_FILE_PATH. The card-aware overloads called with
     * isCard2 false use the same key.
     */
    public String getRecordMessageMoelFilePath(){
        return getString(RECORD_MESSAGE_MODEL_FILE_PATH);
    }

    public void putRecordMessageMoelFilePath(String path){
        putString(RECORD_MESSAGE_MODEL_FILE_PATH, path);
    }

    public void deleteRecordMessageMoelFilePath(){
        removeString(RECORD_MESSAGE_MODEL_FILE_PATH);
    }

    /**
     * A compile-time constant, so the methods above may use it even though it appears later in the
     * class.
     */
    private static final String RECORD_MESSAGE_MODEL_FILE_PATH = "finalPath";

    /**
     * Stored under RED_DOTS_FOR_INSTRUCTIONS with a default of -1. getAIcallVersion and
     * putAIcallVersion forward here.
     */
    public int getAICALLVersion() {
        return getInt(RED_DOTS_FOR_INSTRUCTIONS,-1);
    }

    public void putAICALLVersion(int version) {
        putInt(RED_DOTS_FOR_INSTRUCTIONS, version);
    }

    public int getNumberTipCount() {
        return getInt(NUMBER_TIP_SHOW_COUNT,0);
    }

    /**
     * Read-then-write increment: a stored 2 becomes 3, and an unset value becomes 1.
     */
    public void putNumberTipCount() {
        putInt(NUMBER_TIP_SHOW_COUNT, getNumberTipCount() + 1);
    }

    /**
     * Stores the fixed value 6, so a following putNumberTipCount would store 7.
     */
    public void putNumberTipMax() {
        putInt(NUMBER_TIP_SHOW_COUNT, 6);
    }

    public void deleteDeprecatedPhoneTags() {
        sp.edit().remove(SettingsSp.PHONE_TAGS).apply();
    }

    public boolean isCallScreenWindowType() {
        return getBoolean(CALL_SCREEN_WINDOW_TYPE,false);
    }

    public void putCallSCreenWindowChangeCount(int count) {
        putInt(CALL_SCREEN_WINDOW_CHANGE_COUNT, count);
    }

    public int getCallScreenActivityChangeCount() {
        return getInt(CALL_SCREEN_ACTIVITY_CHANGE_COUNT, 0);
    }

    public void putCallScreenActivityChangeCount(int count) {
        putInt(CALL_SCREEN_ACTIVITY_CHANGE_COUNT, count);
    }

    public int getCallScreenWindowChangeCount() {
        return getInt(CALL_SCREEN_WINDOW_CHANGE_COUNT, 0);
    }

    public void putTextOrAudioType(int type) {
        putInt("textoraudiotype", type);
    }

    /**
     * flattenToString gives a single "left top right bottom" string that Rect.unflattenFromString
     * parses back. Landscape and portrait positions are kept under separate keys.
     */
    public void setFloatWindowLocation(Rect rect, boolean islandscape) {
        Logger.i("setFloatWindowLocation isOrientationLandscape:%s, %s ",islandscape, rect.toString() + " " + rect.width() + "*" + rect.height());
        if (islandscape){
            putString(SettingsSp.FLOAT_WINDOW_LOCATION_ORIENTATION_LANDSCAPE, rect.flattenToString());
        }else{
            putString(SettingsSp.FLOAT_WINDOW_LOCATION, rect.flattenToString());
        }
    }

    /**
     * Returns null when nothing was stored for the chosen orientation, so callers must supply
     * their own default position.
     */
    public Rect getFloatWindowLocation(boolean isOrientationLandscape) {
        String s;
        if (isOrientationLandscape) {
            s = getString(SettingsSp.FLOAT_WINDOW_LOCATION_ORIENTATION_LANDSCAPE, "");
        } else {
            s = getString(SettingsSp.FLOAT_WINDOW_LOCATION, "");
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Rect rect = Rect.unflattenFromString(s);
        Logger.i("getFloatWindowLocation isOrientationLandscape:%s, %s ",isOrientationLandscape, rect.toString() + " " + rect.width() + "*" + rect.height());
        return rect;
    }

    /**
     * Clears both orientations at once. ins() returns the same instance as this.
     */
    public void removeFloatWindowLocation() {
        SettingsSp.ins().removeString(SettingsSp.FLOAT_WINDOW_LOCATION_ORIENTATION_LANDSCAPE);
        SettingsSp.ins().removeString(SettingsSp.FLOAT_WINDOW_LOCATION);
    }

    // Card-2 shape of the getters above: X(false) reads card 1's key, X(true) the same key with the
    // "secondcard_" prefix, the convention of the card-2 keys in this file.
    private static String card(String key, boolean isCard2) {
        return isCard2 ? "secondcard_" + key : key;
    }

    public boolean getPersonalization(boolean isCard2) {
        return getBoolean(card(PERSONALIZATION, isCard2), false);
    }

    public void putPersonalization(boolean value, boolean isCard2) {
        putBoolean(card(PERSONALIZATION, isCard2), value);
    }

    /**
     * Same "小爱助理" default as the no-argument getter. For card 1 it also uses the same key as that
     * getter and the deprecated setter.
     */
    public String getPersonalizationAiName(boolean isCard2) {
        return getString(card(PERSONALIZATION_AI_NAME, isCard2), "小爱助理");
    }

    public void putPersonalizationAiName(String value, boolean isCard2) {
        putString(card(PERSONALIZATION_AI_NAME, isCard2), value);
    }

    /**
     * Pairs with putPersonalizationName, which writes the same PERSONALIZATION_MY_NAME key. For
     * card 1 this matches the deprecated getPersonalizationMyName().
     */
    public String getPersonalizationMyName(boolean isCard2) {
        return getString(card(PERSONALIZATION_MY_NAME, isCard2), "机主");
    }

    public void putPersonalizationName(String value, boolean isCard2) {
        putString(card(PERSONALIZATION_MY_NAME, isCard2), value);
    }

    public boolean getPersonalizationClicked(boolean isCard2) {
        return getBoolean(card(PERSONALIZATION_CLICKED, isCard2), false);
    }

    public void putPersonalizationClicked(boolean value, boolean isCard2) {
        putBoolean(card(PERSONALIZATION_CLICKED, isCard2), value);
    }

    public String getCallFirstDoMsg(String defValue, boolean isCard2) {
        return getString(card(CALL_FIRST_DO_MSG, isCard2), defValue);
    }

    public void putCallFirstDoMsg(String value, boolean isCard2) {
        putString(card(CALL_FIRST_DO_MSG, isCard2), value);
    }

    public boolean isText(boolean isCard2) {
        return getBoolean(card(PHONE_START_TYPE, isCard2), true);
    }

    public void putIsText(boolean value, boolean isCard2) {
        putBoolean(card(PHONE_START_TYPE, isCard2), value);
    }

    /**
     * For card 1 the key equals the one used by getTextOrAudioType() and putTextOrAudioType(int).
     */
    public int getTextOrAudioType(boolean isCard2) {
        return getInt(card("textoraudiotype", isCard2), 0);
    }

    public void putTextOrAudioType(boolean isCard2, int type) {
        putInt(card("textoraudiotype", isCard2), type);
    }

    public String getTtsSpeaker(String defValue, boolean isCard2) {
        return getString(card(SPEAKER, isCard2), defValue);
    }

    public void putTtsSpeaker(String value, boolean isCard2) {
        putString(card(SPEAKER, isCard2), value);
    }

    public String getCallStaticTimbreStatus(boolean isCard2) {
        return getString(card(STATIC_TIMBRE_STATUS, isCard2), "青葱");
    }

    public void putCallStaticTimbreStatus(String value, boolean isCard2) {
        putString(card(STATIC_TIMBRE_STATUS, isCard2), value);
    }

    /**
     * Because of the private getString default, an unset path reads as "".
     */
    public String getRecordMessageMoelFilePath(boolean isCard2) {
        return getString(card(RECORD_MESSAGE_MODEL_FILE_PATH, isCard2));
    }

    public void putRecordMessageMoelFilePath(boolean isCard2, String path) {
        putString(card(RECORD_MESSAGE_MODEL_FILE_PATH, isCard2), path);
    }

    public void deleteRecordMessageMoelFilePath(boolean isCard2) {
        removeString(card(RECORD_MESSAGE_MODEL_FILE_PATH, isCard2));
    }

    public String getFiveSecondsPath(boolean isCard2) {
        return getString(card("you_have_5_seconds_left", isCard2));
    }

    public void deleteFiveSecondsPath(boolean isCard2) {
        removeString(card("you_have_5_seconds_left", isCard2));
    }

    /**
     * Public form for either card. Unlike the private no-argument one it can also store false, and
     * both refresh the global auto-answer flag.
     */
    public void putAntiHarassment(boolean value, boolean isCard2) {
        putBoolean(card("anti_harassment", isCard2), value);
        updateMaybeAutoPickup();
    }

    public void putStrangeCall(boolean value, boolean isCard2) {
        putBoolean(card("strange_call", isCard2), value);
        updateMaybeAutoPickup();
    }

    public void putRingWithoutHook(boolean value, boolean isCard2) {
        putBoolean(card("ring_without_hook", isCard2), value);
        updateMaybeAutoPickup();
    }

    /**
     * Writes the key that getSettingStrangeCallTime tries first, so once it is set, the
     * phone-tagged fallback is no longer consulted.
     */
    public void putSettingStrangeCallTime(long time, boolean isCard2) {
        putLong(card("strange_call_time", isCard2), time);
    }

    public long getSettingPhoneIsTaggedTime(boolean isCard2) {
        return getSettingPhoneIsTaggedTime(isCard2, 0L);
    }

    /**
     * Fixed-card wrappers over the card-aware setters; the method name selects the card.
     */
    public void putCallFirstDoMsg(String value) {
        putCallFirstDoMsg(value, false);
    }

    public void putSecondCardCallFirstDoMsg(String value) {
        putCallFirstDoMsg(value, true);
    }

    public void putHasChange(boolean value) {
        putHasChange(value, false);
    }

    public void putSettingCallOutList(String strJson) {
        putSettingCallOutList(strJson, false);
    }

    public void putSecondCardSettingCallOutList(String strJson) {
        putSettingCallOutList(strJson, true);
    }

    public void putFiveSecondsPath(boolean isCard2, String path) {
        putString(card("you_have_5_seconds_left", isCard2), path);
    }

    /** Which SIM and screen variant the personalization, common-words and auto-pick screens are editing. */
    public int getSecondCardType() {
        return getInt("second_card_type", 0);
    }

    public void putSecondCardType(int type) {
        putInt("second_card_type", type);
    }

    public String getTtsName(String defValue, boolean isCard2) {
        return getString(card(NAME, isCard2), defValue);
    }

    public void putTtsName(String value, boolean isCard2) {
        putString(card(NAME, isCard2), value);
    }

    /**
     * The key "custom_made_vonder" is a literal, not one of the constants above.
     */
    public String getTtsVonder(String defValue, boolean isCard2) {
        return getString(card("custom_made_vonder", isCard2), defValue);
    }

    public void putTtsVonder(String value, boolean isCard2) {
        putString(card("custom_made_vonder", isCard2), value);
    }

    public boolean getAlReadyChang(boolean isCard2) {
        return getBoolean(card(ALREADY_CHANGE, isCard2), false);
    }

    public void putAlReadyChang(boolean value, boolean isCard2) {
        putBoolean(card(ALREADY_CHANGE, isCard2), value);
    }

    public String getNoNetCustomMade(boolean isCard2) {
        return getString(card("no_net_custom_made", isCard2));
    }

    public void putNoNetCustomMade(String value, boolean isCard2) {
        putString(card("no_net_custom_made", isCard2), value);
    }

    public String getNoNetShareSoundsList(boolean isCard2) {
        return getString(card("no_net_share_sounds_list", isCard2));
    }

    public void putNoNetShareSoundsList(String value, boolean isCard2) {
        putString(card("no_net_share_sounds_list", isCard2), value);
    }

    /**
     * The suffix is added before card() runs, so card 2's key is
     * "secondcard_finalPath_share_sounds".
     */
    public String getRecordMessageMoelFilePathForShareSounds(boolean isCard2) {
        return getString(card(RECORD_MESSAGE_MODEL_FILE_PATH + "_share_sounds", isCard2));
    }

    public void putRecordMessageMoelFilePathForShareSounds(boolean isCard2, String path) {
        putString(card(RECORD_MESSAGE_MODEL_FILE_PATH + "_share_sounds", isCard2), path);
    }

    public String getRecordMessageMoelFilePathForCustomSound(boolean isCard2) {
        return getString(card(RECORD_MESSAGE_MODEL_FILE_PATH + "_custom_sound", isCard2));
    }

    public void putRecordMessageMoelFilePathForCustomSound(boolean isCard2, String path) {
        putString(card(RECORD_MESSAGE_MODEL_FILE_PATH + "_custom_sound", isCard2), path);
    }

    public int getTtsVendorSettingVersion() {
        return getInt("tts_vendor_setting_version", 0);
    }

    public void putTtsVendorSettingVersion(int version) {
        putInt("tts_vendor_setting_version", version);
    }

    public void putDonShowSharedToneGuideNotify(boolean value) {
        putBoolean("shared_tone_guide_not_need", value);
    }

    // Answering machine (record-message mode), per card.
    public boolean getRecordMessageMoel(boolean isCard2) {
        return getBoolean(card("record_message_model", isCard2), false);
    }

    public void putRecordMessageMoel(boolean isCard2, boolean value) {
        putBoolean(card("record_message_model", isCard2), value);
    }

    public long getRecordMessageTime(boolean isCard2) {
        return getLong(card("record_message_time", isCard2), 0L);
    }

    public void putRecordMessageTime(boolean isCard2, long time) {
        putLong(card("record_message_time", isCard2), time);
    }

    public boolean getMessage_record_model_time_limt_stronge(boolean isCard2) {
        return getBoolean(card("message_record_model_time_limit_strong", isCard2), false);
    }

    public void putMessage_record_model_time_limt_strong(boolean isCard2, boolean value) {
        putBoolean(card("message_record_model_time_limit_strong", isCard2), value);
    }

    public boolean getMessage_record_model_time_limt_connect(boolean isCard2) {
        return getBoolean(card("message_record_model_time_limit_connect", isCard2), false);
    }

    public void putMessage_record_model_time_limt_connect(boolean isCard2, boolean value) {
        putBoolean(card("message_record_model_time_limit_connect", isCard2), value);
    }

    /**
     * Likewise, card 2's key here is "secondcard_call_first_do_msg_record_message".
     */
    public String getCallFirstDoMsgForRecordMessage(boolean isCard2) {
        return getString(card(CALL_FIRST_DO_MSG + "_record_message", isCard2));
    }

    public void putCallFirstDoMsgForRecordMessage(boolean isCard2, String value) {
        putString(card(CALL_FIRST_DO_MSG + "_record_message", isCard2), value);
    }

    public String getFirstEnterIsSecondAnsweringMachine() {
        return getString("first_enter_answering_machine");
    }

    public void putFirstEnterIsSecondAnsweringMachine(String value) {
        putString("first_enter_answering_machine", value);
    }

    public void putAlReadyShowed(boolean value) {
        putBoolean("answering_machine_already_showed", value);
    }

    public boolean getShowEditDialog(boolean isCard2) {
        return getBoolean(card("show_edit_dialog", isCard2), false);
    }

    public void putShowEditDialog(boolean isCard2, boolean value) {
        putBoolean(card("show_edit_dialog", isCard2), value);
    }

    // Personalization, per card.
    public String getPersonalizationCustomMyName(boolean isCard2) {
        return getString(card(PERSONALIZATION_CUSTOM_MY_NAME, isCard2));
    }

    public void putPersonalizationCustomMyName(String value, boolean isCard2) {
        putString(card(PERSONALIZATION_CUSTOM_MY_NAME, isCard2), value);
    }

    public String getPersonalizationCustomAiName(boolean isCard2) {
        return getString(card("PERSONALIZATION_CUSTOM_AI_NAME", isCard2));
    }

    public void putPersonalizationCustomAiName(String value, boolean isCard2) {
        putString(card("PERSONALIZATION_CUSTOM_AI_NAME", isCard2), value);
    }

    public boolean getPersonalizationResetClicked(boolean isCard2) {
        return getBoolean(card("personalization_reset_clicked", isCard2), false);
    }

    public void putPersonalizationResetClicked(boolean value, boolean isCard2) {
        putBoolean(card("personalization_reset_clicked", isCard2), value);
    }

    public void putEditStatus(boolean value, boolean isCard2) {
        putBoolean(card("edit_status", isCard2), value);
    }

    public void putPersonalizationEdited(boolean value) {
        putBoolean("personalization_edited", value);
    }

    public void putFirstMsgHasChanged(boolean value) {
        putBoolean("first_msg_has_changed", value);
    }

    public int getSecondCardPersnalizationCopeDataVersion() {
        return getInt("secondcard_personalization_version", 0);
    }

    public void putSecondCardPersnalizationCopeDataVersion(int version) {
        putInt("secondcard_personalization_version", version);
    }

    // Older auto-pick screens.
    public int getSecondCardAutoPickCopeDataVersion() {
        // Same key as getCard1CopyToCard2DataVersion, so the two pairs are interchangeable.
        return getInt("secondcard_autopick_version", 0);
    }

    public void putSecondCardAutoPickCopeDataVersion(int version) {
        putInt("secondcard_autopick_version", version);
    }

    public int getAutoPickVersion() {
        return getInt("auto_pick_version", 0);
    }

    public void putAutoPickVersion(int version) {
        putInt("auto_pick_version", version);
    }

    /**
     * Overwrites the counter that onAutoPickDialogGuide increments; for example,
     * setAutoPickGuideTimes(0) restarts the count.
     */
    public void setAutoPickGuideTimes(int times) {
        putInt("auto_pick_guide_times", times);
    }

    /**
     * Writes the flag that noNeedAutoPickGuide sets. Unlike that method, it can also store false.
     */
    public void putDonShowAutoPickGuideNotify(boolean value) {
        putBoolean("auto_pick_not_need_guide", value);
    }

    // Font size, translation and call-log screens.
    public boolean isFontChange() {
        return getBoolean("font_change", false);
    }

    public void putFontChange(boolean value) {
        putBoolean("font_change", value);
    }

    public void putFontCurrentLevel(int level) {
        putInt("font_current_level", level);
    }

    /**
     * Returns the caller's defLevel until a level has been stored.
     */
    public int getFontCurrentLevel(int defLevel) {
        return getInt("font_current_level", defLevel);
    }

    /** How many times the create-shortcut tip was counted (see CreateShortcutTipUtils). */
    public int getCumulativeNumber() {
        return getInt("cumulative_number", 0);
    }

    public void putCumulativeNumber(int number) {
        putInt("cumulative_number", number);
    }

    /** CreateShortcutTipUtils' name for getAICALLVersion (same key). */
    public int getAIcallVersion() {
        return getAICALLVersion();
    }

    public void putAIcallVersion(int version) {
        putAICALLVersion(version);
    }

    public boolean isAlTranslationCtrl(boolean defValue) {
        return getBoolean(SWITCH_AICALL_TRANSLATION, defValue);
    }

    public void putAlTranslationCtrl(boolean value) {
        putBoolean(SWITCH_AICALL_TRANSLATION, value);
    }

    public boolean getIsCheckStatus(boolean defValue) {
        return getBoolean("is_check_status", defValue);
    }

    public void putIsCheckStatus(boolean value) {
        putBoolean("is_check_status", value);
    }

    /** Clears (false) or sets the new-item dot that the Lab screen reads with IsNotificationCircle. */
    public void putNotificationShow(boolean value) {
        putBoolean("notification_circle", value);
    }

    public void putAICALLLOGS_ICONBUILDStatus(boolean value) {
        putBoolean("aicalllogs_iconbuild_status", value);
    }

    /** The voice chosen for the card, or null before one was chosen. */
    public UseAIVoiceBean getUserAICallVoice(boolean isCard2) {
        // The stored text goes through JsonParser as read. It is "" when unset because of the
        // private getString default.
        return JsonParser.fromJson(getString(card("user_ai_call_voice", isCard2)), UseAIVoiceBean.class);
    }

    public void putUserAICallVoice(UseAIVoiceBean voice, boolean isCard2) {
        putString(card("user_ai_call_voice", isCard2), JsonParser.toJson(voice));
    }

    /** Target language of in-call translation; the pair is Chinese to this one. */
    public String getTranslationDestText() {
        return getString("translation_dest_text", "en-US");
    }

    /** The TTS vendor chosen on the older voice screen, per card. */
    public String getTTSVENDOR(String defValue) {
        // Reads the card-1 key only. Card 2 goes through getSECONDCARDTTSVENDOR, whose key
        // card(TTS_VENDOR_SETTINGS, true) is "secondcard_tts_vendor_settings".
        return getString(TTS_VENDOR_SETTINGS, defValue);
    }

    public void putTTSVENDOR(String vendor) {
        putString(TTS_VENDOR_SETTINGS, vendor);
    }

    public String getSECONDCARDTTSVENDOR(String defValue) {
        return getString(card(TTS_VENDOR_SETTINGS, true), defValue);
    }

    public void putSECONDCARDTTSVENDOR(String vendor) {
        putString(card(TTS_VENDOR_SETTINGS, true), vendor);
    }

    // The custom-made voice (name, speaker, vendor) per card: the same keys as getTtsName/getTtsSpeaker/getTtsVonder.
    public String getTtsCustomMadeName(String defValue) {
        // Each of these forwards with a fixed card. So getTtsCustomMadeName and getTtsName(def,
        // false) read the same "custom_made_name" key.
        return getTtsName(defValue, false);
    }

    public void putTtsCustomMadeName(String value) {
        putTtsName(value, false);
    }

    public String getSecondCardTtsCustomMadeName(String defValue) {
        return getTtsName(defValue, true);
    }

    public void putSecondCardTtsCustomMadeName(String value) {
        putTtsName(value, true);
    }

    public String getTtsCustomMadeSpeaker(String defValue) {
        return getTtsSpeaker(defValue, false);
    }

    public void putTtsCustomMadeSpeaker(String value) {
        putTtsSpeaker(value, false);
    }

    public String getSecondCardTtsCustomMadeSpeaker(String defValue) {
        return getTtsSpeaker(defValue, true);
    }

    public void putSecondCardTtsCustomMadeSpeaker(String value) {
        putTtsSpeaker(value, true);
    }

    public String getTtsCustomMadeVonder(String defValue) {
        return getTtsVonder(defValue, false);
    }

    public void putTtsCustomMadeVonder(String value) {
        putTtsVonder(value, false);
    }

    public String getSecondCardTtsCustomMadeVonder(String defValue) {
        return getTtsVonder(defValue, true);
    }

    public void putSecondCardTtsCustomMadeVonder(String value) {
        putTtsVonder(value, true);
    }
}
