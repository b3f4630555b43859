/*
 * Declares the view callbacks for data setup, a text check, and playback start and stop.
 */
package com.xiaomi.aiasst.service.aicall.impl;

public interface PersonalizationBottomRadioView {
    //初始化数据
    void initData();

    void checkToText();

    void playStart();

    void playStop();
}
