/*
 * Holds the mutable state of the current AI-assisted call in static fields, read and written
 * through getters and setters on one shared instance. startNewCall clears the per-call texts and
 * flags, stamps the start time, reloads the default speaker info and caches the account match.
 * reset clears the UI and connection flags, the callback list and the search results. The two
 * touch different fields, so a full clear needs both. onCallInfoSaved and onAiTagSaved2 meet in
 * updateContactCallLogId, which writes the tag id into the saved call record once both have
 * arrived.
 */
package com.xiaomi.aiasst.service.aicall.model;

import app.AppBootstrap;

import device.TelecomPushHelper;

import settings.SettingsStore;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import miui.accounts.ExtraAccountManager;

public final class AiCallStateHolder {
    /**
     * Both names point to the same object, and every field is static, so any reference sees the
     * same state.
     */
    public static final AiCallStateHolder INSTANCE = new AiCallStateHolder();
    public static final AiCallStateHolder instance = INSTANCE;
    /**
     * getCallbackList returns this list itself, not a copy, and reset empties it; the
     * copy-on-write list lets readers iterate while others add.
     */
    private static CopyOnWriteArrayList<String> callbackList = new CopyOnWriteArrayList<>();
    /**
     * getSearchResults returns this raw list itself, so callers fill it directly; reset clears it.
     */
    private static ArrayList searchResults = new ArrayList<>();
    private static boolean aiCallRequested;
    private static boolean playingAudio;
    private static boolean voiceModeActive;
    private static String userTranscript;
    private static boolean aiTagPending;
    /**
     * Starts true and returns to true on every reset.
     */
    private static boolean firstRound = true;
    /**
     * Neither reset nor startNewCall touches this flag, so the choice carries over from one call
     * to the next.
     */
    private static boolean commonWordsSelect = true; // 快捷回复弹窗是否选中常用语
    private static String aiResponseText;
    private static String recognizedText;
    private static boolean hangupPending;
    private static boolean dialWaiting;
    private static boolean recordingEnabled;
    private static boolean callAnswered;
    private static boolean aiAnswering;            // AI是否正在代接
    private static boolean aiTalking;              // AI是否正在与AiCall进行对话
    private static boolean aiConnected;
    private static boolean dialogShown;            // 对话框是否已显示
    private static boolean interrupted;            // 当前应答状态是否被打断
    private static boolean waitingAnswer;
    private static boolean floatWindowShown; // 浮框是否显示
    private static boolean aiStopped;
    private static boolean callMuted;
    private static boolean speaking;       // 对方是否正在说话
    private static boolean asrStarted;
    private static boolean leaveCallScreen;
    private static boolean waitingEdit;
    /**
     * volatile, so a value written on one thread is seen by reads on another without locking;
     * reset sets it false.
     */
    private static volatile boolean serviceConnected = false;
    /**
     * startNewCall empties this queue; iterating it must hold the vector's lock, as
     * findListDataById does.
     */
    private static final Vector<ListData> listDataQueue = new Vector<>();

    /**
     * The current and backup pairs load the same defaults in initSpeakerInfo and become null in
     * reset.
     */
    private static String speakerName, speakerTag;
    private static String speakerNameBackup, speakerTagBackup;
    private static boolean aiCallActive; // AI Call 是否激活

    /**
     * One half of a pending match; the other half is the tag id below, where 0 means no id has
     * arrived yet. clearPendingCallInfo clears both together.
     */
    private static AICallInfo pendingCallInfo = null;
    private static int pendingContactCallLogId = 0;
    /**
     * Seconds since the epoch, cast to int, set by startNewCall.
     */
    private static int callStartTime;
    /**
     * Filled by startNewCall from isXiaomiAccountMatched.
     */
    private static boolean xiaomiAccountMatched; // 小米账号是否匹配

    private AiCallStateHolder() {
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setSpeaking(boolean speaking) {
        AiCallStateHolder.speaking = speaking;
    }

    public void setAsrStarted(boolean asrStarted) {
        AiCallStateHolder.asrStarted = asrStarted;
    }

    public void setLeaveCallScreen(boolean leaveCallScreen) {
        AiCallStateHolder.leaveCallScreen = leaveCallScreen;
    }

    public void setWaitingEdit(boolean waitingEdit) {
        AiCallStateHolder.waitingEdit = waitingEdit;
    }

    public boolean getDialogShown() {
        return dialogShown;
    }

    public boolean getCallMuted() {
        return callMuted;
    }

    public boolean getWaitingAnswer() {
        return waitingAnswer;
    }

    public boolean getAiConnected() {
        return aiConnected;
    }

    public boolean getInterrupted() {
        return interrupted;
    }

    public boolean getServiceConnected() {
        return serviceConnected;
    }

    public boolean getAiAnswering() {
        return aiAnswering;
    }

    public boolean getCallAnswered() {
        return callAnswered;
    }


    public boolean getAiTalking() {
        return aiTalking;
    }

    public boolean getFloatWindowShown() {
        return floatWindowShown;
    }

    /**
     * Stores the saved record, then tries the match; if the tag id is still 0, nothing is written
     * and the record waits for onAiTagSaved2.
     */
    public void onCallInfoSaved(AICallInfo savedCallInfo) {
        Logger.i("onAiCallInfoSaved()");
        pendingCallInfo = savedCallInfo;
        updateContactCallLogId();
    }

    /**
     * Stores the tag id, then tries the match. Either arrival order works: with tag 42 first,
     * nothing is written until onCallInfoSaved supplies the record, which then gets contact call
     * log id 42.
     */
    public void onAiTagSaved2(int tagId) {
        Logger.i("onAiTagSaved() " + tagId);
        pendingContactCallLogId = tagId;
        updateContactCallLogId();
    }

    /**
     * Writes only when both halves are present and the record already has a database id; otherwise
     * it returns and keeps what is pending for the next arrival.
     */
    private void updateContactCallLogId() {
        AICallInfo callInfo = pendingCallInfo;
        if (callInfo == null || pendingContactCallLogId == 0) {
            return;
        }
        // A record without an id stays pending together with the tag id, so no update is attempted
        // on a row that has no id.
        if (callInfo.getId() == null) {
            return;
        }
        callInfo.setContactCallLogId(pendingContactCallLogId);
        // A failed update is logged and swallowed, so the pending pair is still cleared below and
        // the update is not retried.
        try {
            DBAICallDao.ins().update(callInfo);
        } catch (Exception e) {
            Logger.w("update call info error:" + e.getMessage());
        }
        Logger.i("updateContactCallLogId(): " + pendingContactCallLogId);
        clearPendingCallInfo();
    }

    /**
     * The per-call texts become empty strings here, not null. The answered flag goes through
     * setCallAnswered(false), which never cancels the push because the new value is false.
     */
    public void startNewCall() {
        clearListDataQueue();
        setCallAnswered(false);
        // Epoch milliseconds divided by 1000, then cast to int, so the value is whole seconds.
        callStartTime = (int) (System.currentTimeMillis() / 1000);
        hangupPending = false;
        voiceModeActive = false;
        aiCallRequested = false;
        recognizedText = "";
        userTranscript = "";
        aiResponseText = "";
        initSpeakerInfo();
        xiaomiAccountMatched = isXiaomiAccountMatched();
    }

    /**
     * Leaves callAnswered, hangupPending, voiceModeActive, aiCallRequested and the three text
     * fields for startNewCall to reset. It never touches recordingEnabled, commonWordsSelect or
     * the ListData queue.
     */
    public void reset() {
        aiAnswering = false;
        dialogShown = false;
        floatWindowShown = false;
        serviceConnected = false;
        aiTalking = false;
        aiConnected = false;
        interrupted = false;
        waitingAnswer = false;
        callMuted = false;
        playingAudio = false;
        dialWaiting = false;
        // After this, getSpeakerName and the other speaker getters return null until
        // initSpeakerInfo runs again.
        speakerName = null;
        speakerTag = null;
        speakerNameBackup = null;
        speakerTagBackup = null;
        aiCallActive = false;
        firstRound = true;
        callbackList.clear();
        aiTagPending = false;
        searchResults.clear();
        aiStopped = false;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        AiCallStateHolder.recordingEnabled = recordingEnabled;
    }

    public void setAiCallRequested(boolean aiCallRequested) {
        AiCallStateHolder.aiCallRequested = aiCallRequested;
    }

    public void setPlayingAudio(boolean playingAudio) {
        AiCallStateHolder.playingAudio = playingAudio;
    }

    public void setVoiceModeActive(boolean voiceModeActive) {
        AiCallStateHolder.voiceModeActive = voiceModeActive;
    }

    public void setUserTranscript(String userTranscript) {
        AiCallStateHolder.userTranscript = userTranscript;
    }

    public void setAiTagPending(boolean aiTagPending) {
        AiCallStateHolder.aiTagPending = aiTagPending;
    }

    public void setFirstRound(boolean firstRound) {
        AiCallStateHolder.firstRound = firstRound;
    }

    public void setAiResponseText(String aiResponseText) {
        AiCallStateHolder.aiResponseText = aiResponseText;
    }

    public void setRecognizedText(String recognizedText) {
        AiCallStateHolder.recognizedText = recognizedText;
    }

    public void setDialWaiting(boolean dialWaiting) {
        AiCallStateHolder.dialWaiting = dialWaiting;
    }

    public void setHangupPending(boolean hangupPending) {
        AiCallStateHolder.hangupPending = hangupPending;
    }

    public void setCallMuted(boolean callMuted) {
        AiCallStateHolder.callMuted = callMuted;
    }

    public void setWaitingAnswer(boolean waitingAnswer) {
        AiCallStateHolder.waitingAnswer = waitingAnswer;
    }

    /**
     * Drops both halves, so a later onAiTagSaved2 or onCallInfoSaved starts a fresh match.
     */
    public void clearPendingCallInfo() {
        pendingCallInfo = null;
        pendingContactCallLogId = 0;
    }

    public void setAiConnected(boolean aiConnected) {
        AiCallStateHolder.aiConnected = aiConnected;
    }

    public void clearListDataQueue() {
        listDataQueue.clear();
    }

    public void setInterrupted(boolean interrupted) {
        AiCallStateHolder.interrupted = interrupted;
    }

    public String getUserTranscript() {
        return userTranscript;
    }

    public void setServiceConnected(boolean serviceConnected) {
        AiCallStateHolder.serviceConnected = serviceConnected;
    }

    public ArrayList getSearchResults() {
        return searchResults;
    }

    public void setAiAnswering(boolean aiAnswering) {
        AiCallStateHolder.aiAnswering = aiAnswering;
    }

    public String getAiResponseText() {
        return aiResponseText;
    }

    public void setDialogShown(boolean dialogShown) {
        AiCallStateHolder.dialogShown = dialogShown;
    }

    public String getRecognizedText() {
        return recognizedText;
    }

    public void setCallAnswered(boolean callAnswered) {
        // The old value is read before the assignment below, so cancelPush2 fires only on a
        // false-to-true change while AiCallState reports AI mode. Setting true again, or setting
        // false, only stores the value.
        if (!getCallAnswered() && callAnswered && AiCallState.INSTANCE.isAiMode()) {
            TelecomPushHelper.cancelPush2();
        }
        AiCallStateHolder.callAnswered = callAnswered;
    }

    /**
     * 获取最后一个 ListData 对象
     */
    public ListData getLastListData() {
        // Returns the newest, last-added item, or null when the queue is empty.
        if (listDataQueue.size() > 0) {
            return listDataQueue.get(listDataQueue.size() - 1);
        }
        return null;
    }

    public void setAiTalking(boolean aiTalking) {
        AiCallStateHolder.aiTalking = aiTalking;
    }

    /**
     * Returns the queue itself, not a copy; iterating it requires locking on the vector, as
     * findListDataById does.
     */
    public Vector<ListData> getListDataQueue() {
        return listDataQueue;
    }

    public void setFloatWindowShown(boolean floatWindowShown) {
        AiCallStateHolder.floatWindowShown = floatWindowShown;
    }

    /**
     * 判断当前小米账号是否已绑定
     */
    public boolean isXiaomiAccountMatched() {
        // True only when the account from ExtraAccountManager exists, has a non-empty name and
        // that name equals the account stored in SettingsSp. The null check comes first, so a
        // missing account gives false rather than a dereference.
        return ExtraAccountManager.getXiaomiAccount(AppBootstrap.getAppContext()) != null && !TextUtils.isEmpty(ExtraAccountManager.getXiaomiAccount(AppBootstrap.getAppContext()).name)
                && TextUtils.equals(ExtraAccountManager.getXiaomiAccount(AppBootstrap.getAppContext()).name, SettingsSp.ins().getXiaoMIAccount());
    }

    public int getCallStartTime() {
        return callStartTime;
    }

    public CopyOnWriteArrayList<String> getCallbackList() {
        return callbackList;
    }

    public String getSpeakerTagBackup() {
        return speakerTagBackup;
    }

    public String getSpeakerNameBackup() {
        return speakerNameBackup;
    }

    public ListData findListDataById(String id) {
        // A null or empty id returns null without scanning.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // A Vector's iterator is not synchronized on its own, so the loop holds the vector's lock
        // to keep writers out while it walks.
        synchronized (listDataQueue) {
            for (ListData listData : listDataQueue) {
                // The first match in insertion order wins; calling equals on id means items whose
                // getId() is null simply do not match.
                if (id.equals(listData.getId())) {
                    return listData;
                }
            }
        }
        return null;
    }

    public boolean getAiCallActive() {
        return aiCallActive;
    }

    public String getSpeakerTag() {
        return speakerTag;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    /**
     * Each default is read twice, so the current and backup values start out equal.
     */
    public void initSpeakerInfo() {
        speakerName = SettingsStore.INSTANCE.getDefaultSpeakerName();
        speakerTag = SettingsStore.INSTANCE.getDefaultSpeakerTag();
        speakerNameBackup = SettingsStore.INSTANCE.getDefaultSpeakerName();
        speakerTagBackup = SettingsStore.INSTANCE.getDefaultSpeakerTag();
    }

    public boolean getRecordingEnabled() {
        return recordingEnabled;
    }

    public boolean getAiCallRequested() {
        return aiCallRequested;
    }

    public boolean getPlayingAudio() {
        return playingAudio;
    }

    public boolean getVoiceModeActive() {
        return voiceModeActive;
    }

    public boolean getAiTagPending() {
        return aiTagPending;
    }

    public boolean getFirstRound() {
        return firstRound;
    }

    public boolean getCommonWordsSelect() {
        return commonWordsSelect;
    }

    public void setCommonWordsSelect(boolean commonWordsSelect) {
        AiCallStateHolder.commonWordsSelect = commonWordsSelect;
    }

    public boolean getDialWaiting() {
        return dialWaiting;
    }

    public boolean getHangupPending() {
        return hangupPending;
    }
}
