/*
 * Declares audio playback control for a chosen audio file, audio manager setup with a context,
 * phone listening, delete and record dialogs, and reads of playing state and call state.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import android.content.Context;

public interface PersonalizationBottomRadioPresenterImpl {
    //播放挑选的音频文件
    void play();

    //音频播放停止的方法
    void stopPlayRecorder();

    //mediaPlayer初始化
    void initPlayer();

    //获取当前播放的音频总时长
    String getMusicTime();

    /**
     * Takes a Context, unlike the player setup in initPlayer.
     */
    void initAudioManager(Context context);

    void destroy();

    void addPhoneListener();

    void showAudioDeleteDialog(Context context);

    void dismissDialog();

    void showRecordDialog(Context context);

    boolean isPlaying();

    int getCallState();
}
