package aicall.state;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * The reporting sink reached through StatsReporterHolder.getInstance() (CallStatsReporter2). Parameter
 * order matters throughout, because many methods take several values of the same type.
 */
public interface CallStatsReporter {
    boolean M();

    void i0(Context context);

    void G(String deepScene);

    void b(String deepScene);

    void I0();

    void u(String source);

    void Q0(String eventName, Map<String, String> values);

    void h0();

    void u0(int slotId, int main);

    void B0(String source);

    void O(boolean antiMissingCall, boolean antiHarassing);

    void F();

    void o();

    void p0();

    void n(boolean b);

    void l(long elapseTime, boolean isNull, boolean yp_enable);

    void H0(boolean b);

    void K();

    void C();

    void g();

    void W();

    void S(boolean b);

    void m();

    void t(String from, int rc);

    void E0(String from, int rc);

    void z0(String from, int rc, boolean throttle, long time_gap, String event_id);

    void C0(String from, int rc, String answer_mode);

    void e0(boolean first, String first_name, boolean second, String second_name);

    void s(String phoneMode);

    void r0(String phoneMode);

    void k();

    void y();

    void x();

    void J(String scene);

    void D0(String call_mode);

    void a(boolean b);

    void Q(Set<String> selection_ids);

    void Z(Boolean b);

    void A0(String r);

    void p(String r);

    void f();

    void L();

    void i();

    void s0();

    void F0(int setting);

    void y0(String r);

    void O0(boolean isFlow);

    void Y();

    void w(String url, boolean b);

    void l0(boolean b);

    void R(boolean open, boolean word);

    void k0(int setting);

    void n0();

    void X(int content);

    void q(boolean b);

    void f0(boolean b);

    void v0(boolean isOpen);

    void d(String timbre);

    void U(int status);

    void b0(String toneColor);

    void z(boolean open);

    void r(boolean open);

    void P0(String domain, boolean isDialingMode, boolean isPickupMode, boolean isLoudspeaker, String mEngine, String mLang);

    void D(int setting);

    void e(int content, String path);

    void N0(String entrance, boolean isTagged, boolean isContact, boolean isStranger);

    void A(int isAlive, int isDead, long cacheSize);

    void P(boolean open);

    void I(int setting);

    void c0(boolean mCommonWordEnabled, boolean mCustomResponseEnable, boolean mToneColorEnabled, boolean mUserDefinedToneColorEnabled, String tone_color, boolean autoPickup, boolean anti_missing_call, long anti_missing_call_delay, boolean anti_harassing, boolean anti_harassing_yellow_page, long anti_harassing_yellow_page_delay, boolean anti_harassing_stranger, long anti_harassing_stranger_delay, boolean personaliztion, boolean hasSmsPermission, boolean is_text, boolean answering_machine, boolean answering_machine_stranger_call, boolean answering_machine_contact_call, long answering_machine_record_time, int answering_machine_text_or_voice, boolean callout);

    void B(boolean anti_missing_call, long anti_missing_call_delay, boolean anti_harassing, boolean anti_harassing_yellow_page, long anti_harassing_yellow_page_delay, boolean anti_harassing_stranger, long anti_harassing_stranger_delay, boolean answering_machine, boolean answering_machine_stranger_call, boolean answering_machine_contact_call, long answering_machine_record_time, int answering_machine_text_or_voice, boolean system_auto_pick_up);

    void h();

    void m0(String call_screen_entrance);

    void c();

    void j0(boolean value);

    void w0();

    void M0(int mode,boolean option);

    void j(String startMode, String type);

    void T();

    void t0(String domain, String type);

    void L0(Boolean opti_status);

    void V(String from, int rc, Object answer_mode);

    void E(Boolean static_speechRecogOptiStatus);

    void g0();

    void v(int length);

    void J0(int size);

    void o0(String time);

    void d0();

    void H();

    void q0(String source);

    void K0(String mode, boolean dest);

    void N();

    void a0(boolean checked);

    void x0(boolean status, int content, String source);

    void G0(String receiving_list, String dialing_list);

    // The names the app calls, each handed to the event it reports.
    default boolean isReportEnabled() { return M(); }
    default void reportWithContext(Context context) { i0(context); }
    default void reportAppStart(Context context) { i0(context); }
    default void reportBoxedState(Boolean enabled) { Z(enabled); }
    default void reportId(String timbre) { d(timbre); }
    default void reportAiVoiceState(boolean open) { P(open); }
    default void reportBoxedFlag(Boolean enabled) { E(enabled); }
    default void reportMarker(int status) { U(status); }
    default void reportValue(int setting) { D(setting); }
    default void reportSet(Set<String> values) { Q(values); }
    default void reportHandled(boolean enabled) { H0(enabled); }
    default void reportSessionDetail(boolean antiMissingCall, long antiMissingCallDelay, boolean antiHarassing, boolean antiHarassingYellowPage, long antiHarassingYellowPageDelay, boolean antiHarassingStranger, long antiHarassingStrangerDelay, boolean answeringMachine, boolean answeringMachineStrangerCall, boolean answeringMachineContactCall, long answeringMachineRecordTime, int answeringMachineTextOrVoice, boolean systemAutoPickUp) {
        B(antiMissingCall, antiMissingCallDelay, antiHarassing, antiHarassingYellowPage, antiHarassingYellowPageDelay, antiHarassingStranger, antiHarassingStrangerDelay, answeringMachine, answeringMachineStrangerCall, answeringMachineContactCall, answeringMachineRecordTime, answeringMachineTextOrVoice, systemAutoPickUp);
    }
    default void reportFullSession(boolean commonWordEnabled, boolean customResponseEnable, boolean toneColorEnabled, boolean userDefinedToneColorEnabled, String toneColor, boolean autoPickup, boolean antiMissingCall, long antiMissingCallDelay, boolean antiHarassing, boolean antiHarassingYellowPage, long antiHarassingYellowPageDelay, boolean antiHarassingStranger, long antiHarassingStrangerDelay, boolean personalization, boolean hasSmsPermission, boolean isText, boolean answeringMachine, boolean answeringMachineStrangerCall, boolean answeringMachineContactCall, long answeringMachineRecordTime, int answeringMachineTextOrVoice, boolean callout) {
        c0(commonWordEnabled, customResponseEnable, toneColorEnabled, userDefinedToneColorEnabled, toneColor, autoPickup, antiMissingCall, antiMissingCallDelay, antiHarassing, antiHarassingYellowPage, antiHarassingYellowPageDelay, antiHarassingStranger, antiHarassingStrangerDelay, personalization, hasSmsPermission, isText, answeringMachine, answeringMachineStrangerCall, answeringMachineContactCall, answeringMachineRecordTime, answeringMachineTextOrVoice, callout);
    }
    default void reportAnswerFlag(boolean isText) { a0(isText); }
    default void reportFlag(boolean isText) { a0(isText); }
    default void reportAnswered(boolean enabled) { q(enabled); }
    default void reportSourceTag(String toneColor) { b0(toneColor); }
    default void reportSpeaker(boolean open) { z(open); }
    default void reportReset() { I0(); }
    default void reportPairFlags(boolean first, boolean second) { O(first, second); }
    default void reportInCallCtrl(boolean open, boolean word) { R(open, word); }
    default void reportLevel(int size) { J0(size); }
    default void reportDualText(boolean first, String firstName, boolean second, String secondName) { e0(first, firstName, second, secondName); }
    default void reportStateCode(int setting) { F0(setting); }
    default void clearNotifications() { g(); }
    default void reportDetailOpened() { C(); }
    default void flush() { h(); }
    default void onDragStarted() { L(); }
    default void onLocationUpdated() { i(); }
    default void onGuideShown() { s0(); }
    default void onFloatViewAdded() { h0(); }
    default void onManualModeEnter() { c(); }
    default void onStartAnswer() { d0(); }
    default void recordAutoPickup() { w0(); }
    default void recordDialMode(String mode) { s(mode); }
    default void recordMode(String mode) { r0(mode); }
    default void setAiCallMode(String mode) { r0(mode); }
    default void recordStartTime(String time) { o0(time); }
    default void setStartTime(String time) { o0(time); }
    default void recordEvent(String scene) { b(scene); }
    default void reportActivity(String scene) { b(scene); }
    default void trackEvent(String scene) { b(scene); }
    default void report(String scene) { G(scene); }
    default void reportEvent(String scene) { G(scene); }
    default void reportEntrance(String scene) { G(scene); }
    default void trackSettingsClick(String scene) { G(scene); }
    default void reportBannerClick(String scene) { G(scene); }
    default void reportEvent(String eventName, Map<String, String> values) { Q0(eventName, values); }
    default void reportEvent(String from, int rc) { t(from, rc); }
    default void reportEvent(String from, int rc, Object dialogId) { V(from, rc, dialogId); }
    default void reportError(String entrance) { p(entrance); }
    default void reportError(String from, int rc, boolean backToNormal, long timeGap, String eventId) { z0(from, rc, backToNormal, timeGap, eventId); }
    default void reportErrorEvent(String from, int rc, String answerMode) { C0(from, rc, answerMode); }
    default void reportAmReminderResult(boolean value) { j0(value); }
    default void reportAmReminderShow() { m(); }
    default void reportAmAutoPickup(boolean open) { v0(open); }
    default void setReported(boolean reported) { S(reported); }
    default void reportCallAdded() { p0(); }
    default void reportDialing() { g0(); }
    default void reportDialStart() { g0(); }
    default void reportRinging() { N(); }
    default void reportCallEnd(String mode, boolean isDialingMode, boolean isPickupMode, boolean isLoudspeaker, String domain, String lang) { P0(mode, isDialingMode, isPickupMode, isLoudspeaker, domain, lang); }
    default void reportCallInfo(String entrance, boolean isTagged, boolean isContact, boolean isStranger) { N0(entrance, isTagged, isContact, isStranger); }
    default void reportCallPhone(int slotId, int mode) { u0(slotId, mode); }
    default void reportCtaResult(boolean status, int content, String source) { x0(status, content, source); }
    default void reportCtaStatus(boolean status, int content, String source) { x0(status, content, source); }
    default void reportDomain(String domain, String mode) { t0(domain, mode); }
    default void reportDownload(String url, boolean success) { w(url, success); }
    default void reportForegroundPackage(String packageName) { y0(packageName); }
    default void reportGuideAction(int content) { X(content); }
    default void reportInCallCtrlSettingOpen() { H(); }
    default void reportInCallCtrlSwitch(int content, String source) { e(content, source); }
    default void reportVoiceControl(int content, String source) { e(content, source); }
    default void reportVoiceTipSwitch(boolean open) { l0(open); }
    default void reportMenuShow() { k(); }
    default void reportMenuClick() { y(); }
    default void reportShareClick() { x(); }
    default void reportShareImage(String stamp) { J(stamp); }
    default void reportSaveImage(String stamp) { D0(stamp); }
    default void reportMenuShown(boolean value) { a(value); }
    default void reportOpen() { W(); }
    default void setReferrer(String source) { q0(source); }
    default void reportReferrer(String source) { B0(source); }
    default void reportSource(String source) { u(source); }
    default void reportMode(String mode) { A0(mode); }
    default void reportModeChange(String oldMode, String newMode) { j(oldMode, newMode); }
    default void reportOutVoiceMode(boolean open) { f0(open); }
    default void reportPhoneDialogClick(int mode, boolean dialing) { M0(mode, dialing); }
    default void reportQueueStatus(String outgoing, String incoming) { G0(incoming, outgoing); }
    default void reportRingerMode(int silentMode) { I(silentMode); }
    default void reportScene(String entrance) { m0(entrance); }
    default void reportSearchBarClick() { Y(); }
    default void reportSettingsOpened() { T(); }
    default void reportState(int content) { k0(content); }
    default void reportTtsCache(int hit, int notHit, long cacheSize) { A(hit, notHit, cacheSize); }
    default void reportYellowPageQuery(long elapseTime, boolean isNull, boolean ypEnable) { l(elapseTime, isNull, ypEnable); }
    default void setEnabled(boolean enabled) { L0(enabled); }
    default void trackDesktopShortcut(boolean open) { r(open); }
    default void trackDialSettingsOpened() { o(); }
    default void trackWindowType(boolean isFlow) { O0(isFlow); }
    default void reportResume() { F(); }
}
