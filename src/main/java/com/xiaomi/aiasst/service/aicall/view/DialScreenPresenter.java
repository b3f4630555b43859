/*
 * An interface with no logic, covering the call screen's whole lifecycle: recording, audio focus,
 * TTS and NLP calls, ASR results, the float window, input mode, timers and hang-up. Several calls
 * come in opposing pairs: start_autoAnswer and end_autoAnswer, requestAudioFocus and
 * abandonAudioFocus, inInputMode and outInputMode, sendWaitMsgDelayed and unsubscribeWaitMsg,
 * showAiCallFloatView and destroyFloatView. Only ttsText, testTts, getListData, removeListData,
 * the two time getters and the boolean queries return a value; every other call acts through side
 * effects in the implementing class.
 */
package com.xiaomi.aiasst.service.aicall.view;

import com.xiaomi.aiasst.service.aicall.impl.CallScreenView;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.List;

/**
 * The call-screen presenter contract that DialActivity.AutoPresenter was written against (the
 * older shape of impl.CallScreenPresenter); the smart dial uses only cleanInputData, which takes
 * the anti-spam NLP result.
 */
public interface DialScreenPresenter {
    /**
     * CallScreenView is the only view type in this contract, so this is how an implementation
     * receives its view.
     */
    void setView(CallScreenView mView);

    void removeSmartPackageListener();

    void conversationListScrollToBottom();

    void startCallRecorder(String audioSource, String format);

    void pauseCallRecord();

    void setMicrophoneMute(boolean microphoneMute);

    boolean isAutoAnswer();

    void start_autoAnswer();

    void end_autoAnswer();

    long getStartTime();

    void setFirstInCall(boolean isFirstInCall);

    void requestAudioFocus();

    void abandonAudioFocus();

    void ttsFinish(String text);

    void listenTtsPlayProcess();

    void setWaitTtsLooping(boolean waitTtsLooping);

    void phoneEndCall();

    String ttsText(String topic, boolean isNeedAudioFocus);

    boolean isViewShown();

    void initData();

    String testTts(String topic, boolean isNeedAudioFocus, boolean defaultData);

    void startEngine();

    void testNlpAtFirst(String phone);

    void destroyProcessManage();

    void testNlp(String text);

    void testEditTTs();

    void hangupDelayed(String tts);

    void setReplyText(List<String> candidates);

    void setOutCallTag(boolean isOutCall);

    void candidate(List<String> candidates);

    void userChoice(String candidate);

    void fixedText(List<String> apologyText);

    void endAsrResult(String taskId, String asrResult);

    void upDateAsrResult(String taskId, String asrResult);

    void setStopAsrTimer(long stopAsrTimer);

    void showFixed();

    void antiTrashService(String phone);

    void showAiCallFloatView();

    void removeView();

    void engineNetError(int code);

    void destroyFloatView();

    void exitCallScreenActivity();

    void showTip(String text);

    void startCallTimer();

    void setClickCallSize(String text);

    void setHangByUser();

    void setDelayedTime(long delayedTime);

    void setHangupDelayedTime(long time);

    void sendWaitMsgDelayed();

    void unsubscribeWaitMsg();

    void endCall();

    void outInputMode();

    void inInputMode();

    void trackClickEdit();

    void trackClickSend();

    void requestPermissions();

    /**
     * Takes both the list and the item and reports through its boolean return, so the caller
     * supplies the list to act on.
     */
    boolean removeListData(List<ListData> listData, ListData delayData);

    List<ListData> getListData();

    void sendHangupNlp();

    void parseText(ListData wait);

    void finishIfCallEnd();

    long getTime();

    void setCallEnd(boolean callEnd);

    void destroy();

    void setCallHolding(String phoneNumber);

    void goonAnswer(boolean isAnswer);

    void cleanInputData(boolean result);
}
