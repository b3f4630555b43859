/*
 * Declares the reporting calls of the statistics layer; each method records one kind of event or
 * setting and takes the values it reports as parameters. StatsManager.getStat() creates the
 * implementation, a MiStats, and calls init with the application before returning it. The
 * call-session and entrance helpers serialise their records first and pass the finished JSON
 * string to aiCallProcess and callScreenEntranceDrag, so those two take ready-made JSON rather
 * than separate fields. Several methods take boxed Boolean parameters while others take primitive
 * boolean, which affects whether null can be passed.
 */
package com.xiaomi.aiasst.service.stats;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface IStat {
    /**
     * StatsManager calls this right after construction with the Application from StatsApp; nothing
     * in the interface prevents other methods from being called before it.
     */
    void init(Context context);
    void callCheckoutCount(boolean checkout);
    void callCheckInCount();
    void aiCallSwitch(boolean switches);
    void callScreenCount(boolean screen);
    /**
     * A boxed Boolean, so a null argument is possible here and in the other Boolean-typed methods,
     * unlike the primitive boolean ones.
     */
    void callLandPageCount(Boolean landpage);
    void callExitAiScreenPageCount();
    void trackException(Throwable exception, String action);
    /**
     * StatsManager's accessor never calls this; it relies on its own null check instead.
     */
    boolean isAlreadyInit();
    void AiAutoAiCallScreenReceiverMode();
    void AiCallReceiverPhoneVisiblePersonNumber();
    void AiCallReceiverPhone(String phoneNumber);
    void AiSmartCallPhoneClickEvent();
    /**
     * Receives the whole call-session record as one JSON string built by
     * AiCallProcessStatsHelper.commit().
     */
    void aiCallProcess(String aiCallJsonString);
    void aiReaderNewsProcess(String aiReaderJsonString);
    void aiReaderFloatViewClick(String eventValue);
    void AICallTaggedOption(Set<String> listTag);
    void AICallInScreenAiAsstService();
    void AicallClickInput(String clickInput);
    void CallScreenHungBtClick();
    void callComeInCount();
    void AiCallClickButtonSend(String userPrompt, String phoneNo);
    void callStaticSwitchStatus(Boolean callstaticswitchstatus);
    void AiCallStrangeChoose(Boolean StrangeChoose);
    void AiCallClickCallInterfacePrivacyPopupOptions(Boolean ClickCallInterfacePrivacyPopupOptions);
    void CallTaggedOptionClickStatus(Boolean TaggedOptionClickStatus);
    void AICAllClickButtonAiAssetService();
    void CallWhetherIsEditing(Boolean clicksendbutton);
    void CallStaticTimbreStatus(String timbreInfo);
    void ClosingPrologueCustomExt(Boolean issuccess);
    void CallStaticSpeRecogOptiStatus(Boolean onOrOff);
    void AiCallClickSpeechRecognitionOptimization(Boolean clickonoff);
    void RingNoCallAnswered(Boolean answered);
    /**
     * Both stages are keyed by a long appId; the second stage adds two outcome flags to the first.
     */
    void autoPickYellowTagFirst(long appId, boolean isAccuracy);
    void autoPickYellowTagSecond(long appId, boolean isCorrect, boolean isUserClearCall);
    void AiCallPhoneYellowPageTag(final String phoneNumber);
    /**
     * Receives the entrance record, holding the drag count and the entered flag, as JSON from
     * AiCallEntranceStatsHelper.commit().
     */
    void callScreenEntranceDrag(String aiCallEntranceJsonString);
    void CallStaticNumOpeningEditorStatus(int times);
    void AiCallPhoneVisiblePersonNumber();
    void AiCallPhoneOutPlayVoiceMode(Boolean outPlayVoice);
    void AiCallPhoneWordSize(final int wordSize);
    void AiCallPhoneWordEditFrequency();
    void AiCallClickRecommendCorpus();
    void AiCallClickEditingRecommendedCorpus(final String content, final String phoneNo);
    void AiCallSharePageSave(final String screenShotName);
    void AiCallSharePageCancel();
    void AiCallSharePagePressSeal(final String phone);
    void AiCallSharePageSuccess();
    void AiCallPhoneEvent(String event);
    void AiHandlerAiCallScreenReceiverMode();
    void AiCallSharePageEntrance();
    void AiCallSharePageEntrancing();
    void moveToCallLogs();
    void logEnteringMainSettingPage();
    /**
     * Takes counts of failures and successes, plus a total time as a long.
     */
    void logTtsCacheStatus(int fail, int success, long totalTime);
    void logEnterringInCallVoiceCtrlSettingPage();
    void logInCallVoiceCtrlSetting(boolean isEnable, boolean isFromLockScreen);
    void logLockScreenNotificationClicked();
    void logLockScreenNotificationCreated();
    void logLockScreenNotificationRead();
    void logContextMenuCreated(boolean txtMsgMenuExist);
    void logInCallVoiceCtrlContent(int contentToSpeech);
    void logEnterPersonalizationSettingPage();
    void logPersonalizationAiName(String aiNameLevel);
    void logPersonalizationMyName(String userNameLevel);
    void logNotificationForAfterCallCheckCreated(boolean result);
    void logAutoPickupCallLogsStatus();
    void logSearchOpenedInCallLog();
    void logEnableAntiMissingCall(boolean enabled);
    void logEnableAntiHarassingCall(boolean enabled);
    void logChangFontFrom(String newFont);
    void logFontSettings(boolean is_default, int max_font_progress);
    void logCallLogMainPageVisited(String flag);
    void logEnterAutoPickUpSettingPage(boolean is_first);
    void logIfUserDefinedToneColorEnabled(boolean enabled);
    void logDefaultToneColorSetting(String defaultToneColor);
    void logIfOpenSelfRole(boolean enabled);
    void logUserDefinedOpeningIsText(boolean isText);
    void logUseTipVisited();
    void logEnterMainSettingPageFromLogDetail();
    void logSavedModeWhenExit(String oldMode, boolean notifyCallLogs, boolean showCallLogNotification, String buttonClicked);
    /**
     * Eight positional values, three of them delays passed as long. Neighbouring parameters share
     * types, so callers must keep this exact order.
     */
    void logAutoPickUpSettings(boolean is_first, long totalCallDelay, boolean isVibrate, boolean isTts, long callInCallDelay, boolean isCallInEnable, long outCallDelay, boolean isOutCallEnable);
    /**
     * Six unnamed booleans whose meaning depends only on their position.
     */
    void logAdvancedSettings(boolean first, boolean second, boolean third, boolean fourth, boolean fifth, boolean sixth);
    void logAnswerModeChange(String oldMode, String newMode);
    void logMissedCallAudioSilent(int request);
    void logCSKeyBoardOpened(String scene, boolean isInputEdited);
    /**
     * Carries the error both as text and as an int, plus a network flag, the timeout as a long and
     * a length passed as a String.
     */
    void reportASRTimeoutError(String exception, int intException, boolean is_network, long timeout, String length);
    /**
     * A performance record type plus free-form string pairs, shaped like the map that trackEvent
     * takes.
     */
    void reportEnginePerformanceRecord(String perfType, Map<String, String> logMap);
    /**
     * A named event with the given values only (no startTime), for events that have no method of their own.
     */
    void trackEvent(String eventName, Map<String, String> params);
    void reportErrorRecord(String errorRecord, int requestId);
    void aiNewsClickNewsContext(String title_by_type, String news_id, String channel_id, String word);
    void logCallLogShortCutOpened(boolean result);
    void useAiNews();
    void useAiReader();
    void aiCallScreenSwitch(boolean switches);
    void useAiCall(String from);
    void aiCallGotoRecord();
    void logAICallTiggeredFromCallLogs(int step_choosing_strangers, int call_logs_opened_from);
    /**
     * Takes the start time as a String, not as a number.
     */
    void setStartTime(String str_start_time);
    /**
     * Describes one HTTP call: its method name, response time, status code and response message.
     */
    void trackHttpEvent(String methodName, long responseTime, int httpStatusCode, String responseMessage);
    void reportAsrServerError(String tag, int state, String message);
    void aiReaderOpenWay(String flag);
}
