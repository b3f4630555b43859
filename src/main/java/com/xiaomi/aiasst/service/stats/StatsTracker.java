/*
 * Turns settings-screen actions into stats events on the IStat that StatsManager.getStat()
 * returns. The IStat is fetched again for every event, not held. Each report method either calls a
 * matching IStat method or goes through track(), which sends one named event whose map has a
 * single key. The methods that take a now and a before state compare them first and send nothing
 * when they are equal.
 */
package com.xiaomi.aiasst.service.stats;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.Collections;

/**
 * Settings-screen events, each sent once through StatsManager.getStat(). Events the stats class
 * has a method for go there; the others go by name through IStat.trackEvent, a page shown as
 * "page_visited" and a row tapped as "button_clicked", both with its source.
 * The two-argument switch events get the switch's new state and the state stored before it, and
 * are sent only when the two differ (a switch restored to its stored state is no user change).
 */
public class StatsTracker {
    /**
     * Created eagerly when the class loads, so getInstance() needs no locking and always returns
     * this one object.
     */
    private static final StatsTracker INSTANCE = new StatsTracker();

    private StatsTracker() {
    }

    public static StatsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so each event goes to whatever StatsManager returns at that moment.
     */
    private static IStat stat() {
        return StatsManager.getStat();
    }

    /**
     * The value is turned into text with String.valueOf, so true is sent as "true", 5 as "5" and a
     * null as "null"; the map always holds exactly one entry.
     */
    private static void track(String eventName, String key, Object value) {
        stat().trackEvent(eventName, Collections.singletonMap(key, String.valueOf(value)));
    }

    /** ringerMode: AudioManager's silent (0) or vibrate (1) mode a call was missed in. */
    public void reportMissedCallRingerMode(int ringerMode) {
        stat().logMissedCallAudioSilent(ringerMode);
    }

    /** The answering machine's record-message switch turned on or off. */
    public void reportRecordChange(boolean on) {
        // Sent on every call with status "true" or "false", with no check against a stored state.
        track("answering_machine_used", "status", on);
    }

    /** The advanced settings screen came to the front. */
    public void reportResume() {
        // Every page uses the same page_visited event name, so only the source value tells the
        // screens apart.
        track("page_visited", "source", "advanced_settings");
    }

    public void trackAiName(String name) {
        stat().logPersonalizationAiName(name);
    }

    public void trackMyName(String name) {
        stat().logPersonalizationMyName(name);
    }

    public void trackAnsweringMachinePageShow() {
        track("page_visited", "source", "answering_machine");
    }

    /**
     * Example: now=true and before=false sends logEnableAntiHarassingCall(true); now=true and
     * before=true sends nothing.
     */
    public void trackAntiHarassmentSwitch(boolean now, boolean before) {
        if (now != before) {
            stat().logEnableAntiHarassingCall(now);
        }
    }

    /** The ring-without-answer (anti missing call) switch. */
    public void trackRingSwitch(boolean now, boolean before) {
        if (now != before) {
            stat().logEnableAntiMissingCall(now);
        }
    }

    public void trackBugReport() {
        track("button_clicked", "source", "bug_report");
    }

    /** The auto-pickup settings screen opened; fromIntent: opened by an intent (its notification). */
    public void trackEnter(boolean fromIntent) {
        stat().logEnterAutoPickUpSettingPage(fromIntent);
    }

    public void trackFontSizeChanged(String from) {
        stat().logChangFontFrom(from);
    }

    public void trackFontSizePage() {
        track("page_visited", "source", "font_size");
    }

    /** The follow-system font switch; sent with the stored font level (-1 when never chosen). */
    public void trackFontSwitch(boolean now, boolean before) {
        if (now != before) {
            // The font level is read from SettingsSp when the event is sent, not passed in, so it
            // is whatever level is stored at the moment the switch changes.
            stat().logFontSettings(now, SettingsSp.ins().getFontCurrentLevel(-1));
        }
    }

    public void trackJoinQqGroup() {
        track("button_clicked", "source", "join_qq_group");
    }

    /** The personalization (self role: my name and the AI's name in the opening line) switch. */
    public void trackPersonalizationEnabled(boolean enabled) {
        stat().logIfOpenSelfRole(enabled);
    }

    public void trackPersonalizationPage() {
        stat().logEnterPersonalizationSettingPage();
    }

    /** The call-log shortcut on the home screen added (true) or removed (false). */
    public void trackShortcutSwitch(boolean open) {
        stat().logCallLogShortCutOpened(open);
    }

    public void trackTranslationPageShow() {
        track("page_visited", "source", "translation");
    }

    public void trackTranslationSwitch(boolean open) {
        // Sent on every call, without the now/before comparison that the two-argument switch
        // methods make.
        track("enable_translation", "open", open);
    }

    public void trackTtsVendorPage() {
        track("page_visited", "source", "tts_vendor");
    }
}
