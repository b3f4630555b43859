/*
 * Declares the statistics calls the call assistant makes, from single UI events to whole settings
 * snapshots. It has no behaviour of its own apart from the block of default aliases at the end.
 * Each alias forwards to exactly one abstract method, so an implementation supplies only the
 * abstract methods and the aliases follow. Changing an abstract method's signature changes every
 * alias routed to it.
 */
package aicall.state;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * The reporting sink reached through StatsReporterHolder.getInstance() (CallStatsReporter2). Parameter
 * order matters throughout, because many methods take several values of the same type.
 */
public interface CallStatsReporter {
    boolean isReportEnabled();

    void init(Context context);

    void reportButtonClick(String deepScene);

    void reportPageVisit(String deepScene);

    void reportAutoPickupCallLogs();

    void reportSource(String source);

    /**
     * reportEvent has four overloads: this Map form, an int code form, an int code plus dialog
     * object form, and the single-String default below. Arity and argument types alone pick which
     * one runs.
     */
    void reportEvent(String eventName, Map<String, String> values);

    void onFloatViewAdded();

    void reportCallPhone(int slotId, int callMode);

    void reportReferrer(String source);

    void reportCustomTextEdit(boolean first, boolean second);

    void reportResume();

    void trackDialSettingsOpened();

    void reportCallAdded();

    void reportSelfRoleEnabled(boolean open);

    void reportYellowPageQuery(long elapseTime, boolean isNull, boolean ypEnable);

    void reportClosingPrologueCustomExt(boolean status);

    void reportLockScreenNotificationCreated();

    void reportDetailOpened();

    void reportLockScreenNotificationRead();

    void reportOpen();

    void reportCallScreenCount(boolean status);

    void reportAmReminderShow();

    void reportEvent(String from, int rc);

    void reportAutoPickupError(String from, int rc);

    void reportError(String from, int rc, boolean backToNormal, long timeGap, String eventId);

    void reportErrorEvent(String from, int rc, String answerMode);

    /**
     * Two flag-name pairs, in the order flag, name, flag, name.
     */
    void reportShareSoundSettings(boolean first, String first_name, boolean second, String second_name);

    void recordDialMode(String mode);

    void recordReceiverMode(String phoneMode);

    void reportMenuShow();

    void reportMenuClick();

    void reportShareClick();

    void reportShareImage(String stamp);

    void reportSaveImage(String stamp);

    void reportMenuShown(boolean value);

    void reportCallTaggedOption(Set<String> selection_ids);

    /**
     * Takes a boxed Boolean, so null can be passed here, unlike the primitive flags elsewhere.
     */
    void reportStaticSwitchStatus(Boolean status);

    void reportMode(String mode);

    void reportCallScreenEntrance(String entrance);

    void reportFlowWindowEnterFullScreen();

    void onDragStarted();

    void onLocationUpdated();

    void onGuideShown();

    void reportFlowWindowSetting(int setting);

    void reportForegroundPackage(String packageName);

    void trackWindowType(boolean isFlow);

    void reportSearchBarClick();

    void reportDownload(String url, boolean success);

    void reportVoiceTipSwitch(boolean open);

    void reportInCallCtrl(boolean open, boolean word);

    void reportState(int content);

    void reportInCallVoiceDialogShown();

    void reportGuideAction(int content);

    void reportUserDefinedToneColorEnabled(boolean enabled);

    void reportOutVoiceMode(boolean open);

    void reportAmAutoPickup(boolean open);

    void reportStaticTimbreStatus(String timbre);

    void reportStaticNumOpeningEditorStatus(int status);

    void reportDefaultToneColorSetting(String toneColor);

    void reportCallLogShortCut(boolean open);

    void trackDesktopShortcut(boolean open);

    /**
     * answerMode is followed by four booleans in a row, dialing, pickup and loudspeaker, then two
     * Strings. Swapping two of them still compiles.
     */
    void reportCallEnd(String answerMode, boolean isDialingMode, boolean isPickupMode, boolean isLoudspeaker, String domain, String destLang);

    void reportQueryInCallVoiceSetting(int setting);

    void reportInCallCtrlSwitch(int content, String source);

    void reportCallInfo(String entrance, boolean isTagged, boolean isContact, boolean isStranger);

    void reportTtsCache(int hit, int notHit, long cacheSize);

    void reportAiVoiceState(boolean open);

    void reportRingerMode(int silentMode);

    /**
     * Twenty-two positional parameters. Runs of booleans are broken only by tone_color, the three
     * delays, the record time and the text-or-voice int, so most adjacent swaps compile silently.
     */
    void reportAdvancedSettings(boolean mCommonWordEnabled, boolean mCustomResponseEnable, boolean mToneColorEnabled, boolean mUserDefinedToneColorEnabled, String tone_color, boolean autoPickup, boolean anti_missing_call, long anti_missing_call_delay, boolean anti_harassing, boolean anti_harassing_yellow_page, long anti_harassing_yellow_page_delay, boolean anti_harassing_stranger, long anti_harassing_stranger_delay, boolean personaliztion, boolean hasSmsPermission, boolean is_text, boolean answering_machine, boolean answering_machine_stranger_call, boolean answering_machine_contact_call, long answering_machine_record_time, int answering_machine_text_or_voice, boolean callout);

    /**
     * Thirteen parameters: the auto-pickup fields of reportAdvancedSettings in the same relative
     * order, with system_auto_pick_up added at the end instead of the tone, personalisation and
     * callout fields.
     */
    void reportAutoPickupSettings(boolean anti_missing_call, long anti_missing_call_delay, boolean anti_harassing, boolean anti_harassing_yellow_page, long anti_harassing_yellow_page_delay, boolean anti_harassing_stranger, long anti_harassing_stranger_delay, boolean answering_machine, boolean answering_machine_stranger_call, boolean answering_machine_contact_call, long answering_machine_record_time, int answering_machine_text_or_voice, boolean system_auto_pick_up);

    void reportCallDuration();

    void reportScene(String entrance);

    void onManualModeEnter();

    void reportAmReminderResult(boolean value);

    void recordAutoPickup();

    void reportPhoneDialogClick(int mode, boolean dialing);

    void reportModeChange(String oldMode, String newMode);

    void reportSettingsOpened();

    void reportDomain(String domain, String answerMode);

    void reportSpeechRecognitionOptimizationClick(Boolean opti_status);

    void reportEvent(String from, int rc, Object dialogId);

    void reportSpeechRecognitionOptimizationStatus(Boolean static_speechRecogOptiStatus);

    void reportDialing();

    void reportPhoneWordEditFrequency(int length);

    void reportCallPhoneWordSize(int size);

    void setStartTime(String time);

    void onStartAnswer();

    void reportInCallCtrlSettingOpen();

    void reportLogDetailsEntered(String source);

    void reportCustomerServiceKeyboardOpened(String answerMode, boolean isDialing);

    void reportRinging();

    void reportOpeningIsText(boolean checked);

    void reportCtaResult(boolean status, int content, String source);

    /**
     * The receiving list comes first and the dialing list second; reportQueueStatus below reverses
     * its own arguments to fit this order.
     */
    void reportCallEventPath(String receiving_list, String dialing_list);

    // The names the app calls, each handed to the event it reports.
    default void recordMode(String mode) { recordReceiverMode(mode); }
    /**
     * recordMode above and setAiCallMode both end in recordReceiverMode, never recordDialMode.
     */
    default void setAiCallMode(String mode) { recordReceiverMode(mode); }
    default void recordStartTime(String time) { setStartTime(time); }
    /**
     * recordEvent, reportActivity and trackEvent all reach reportPageVisit with the scene
     * unchanged.
     */
    default void recordEvent(String scene) { reportPageVisit(scene); }
    default void reportActivity(String scene) { reportPageVisit(scene); }
    default void trackEvent(String scene) { reportPageVisit(scene); }
    /**
     * These five String aliases all reach reportButtonClick. reportEvent(String) is the
     * one-argument reportEvent overload, picked when a single String is passed.
     */
    default void report(String scene) { reportButtonClick(scene); }
    default void reportEvent(String scene) { reportButtonClick(scene); }
    default void reportEntrance(String scene) { reportButtonClick(scene); }
    default void trackSettingsClick(String scene) { reportButtonClick(scene); }
    default void reportBannerClick(String scene) { reportButtonClick(scene); }
    default void reportDialStart() { reportDialing(); }
    default void reportCtaStatus(boolean status, int content, String source) { reportCtaResult(status, content, source); }
    default void reportVoiceControl(int content, String source) { reportInCallCtrlSwitch(content, source); }
    /**
     * Swaps its parameters: outgoing fills dialing_list and incoming fills receiving_list, so
     * reportQueueStatus(a, b) equals reportCallEventPath(b, a).
     */
    default void reportQueueStatus(String outgoing, String incoming) { reportCallEventPath(incoming, outgoing); }
}
