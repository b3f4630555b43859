/*
 * Declares the presenter half of the call screen, which receives a CallScreenView through setView
 * and drives it. Going by the signatures, it covers setup and teardown, conversation list updates,
 * mute control, up-link and down-link speech results keyed by a string, recognition candidates and
 * fixed text, and float view handling.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.List;

public interface CallScreenPresenter {
    //初始化
    void initData(boolean b);

    void exitCallScreenActivity();

    void pauseCallRecord();

    //绑定窗口
    void setView(CallScreenView callScreenView);

    void goonAnswer(boolean showTip);

    void cleanInputData(boolean clear);

    /**
     * Takes both the list and the entry to remove, and returns a boolean result to the caller.
     */
    boolean removeListData(List<ListData> listData,ListData isVoice);

    void setCallHolding(String holding);

    void phoneEndCall();

    void removeView();

    void setCreateNotifyCation(boolean showFloatView);

    void onNlpBack();

    void destroy();

    void conversationListScrollToBottom();

    void setFraud(String msg, String id);

    void startProcess();

    void testNlp(String text);

    void setSensorManger();

    void endSensorManger();

    void trackClickEdit();

    void trackClickSend();

    /**
     * Paired with getMicrophoneMute, which reads the state back as a boolean.
     */
    void setMicrophoneMute(boolean on);

    boolean getMicrophoneMute();

    void onPhoneIdle();

    /**
     * Up-link and down-link results each have an update method and an end method taking text and a
     * key; the end variants add a boolean flag.
     */
    void upDateUpLinkAsrResult(String text, String key);

    void endUpLinkAsrResult(String text, String key, boolean isTts);

    void endDownLinkAsrResult(String text, String key, boolean b);

    void upDateDownLinkAsrResult(String text, String key);

    void candidate(List<String> words);

    /**
     * Overloaded; the second form takes a text string with the word list.
     */
    void fixedText(List<String> words);

    void fixedText(List<String> words, String text);

    void engineNetError(int error);

    void setRecognizeDomain(String name, String words, String key);

    /**
     * Takes text and returns a String, as testNumberStbTitlesTts does with an extra ListData.
     */
    String testNumberTts(String text);

    void endCall();

    void destroyProcessManage();

    void listenDialCallStats();

    void sendHangupNlp();


    void showTip(String text);

    void closeCustomMadeToneRunnable();

    void testEditTTs();

    void showBottomListWhenDial(boolean needRefresh);

    void onReturnCallDelay(boolean needAnim);

    void showAiCallFloatView();

    String testNumberStbTitlesTts(String text, ListData listData);

    void removeSmartPackageListener();

    void removeListDataOnce(ListData regularListData);

    boolean isViewShown();

    void destroyFloatView();
}
