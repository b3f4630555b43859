/*
 * Declares the view callbacks to set the voice switch state and to finish.
 */
package com.xiaomi.aiasst.service.aicall.impl;

public interface SettingInCallView {
    //自动接听语音播放结束
    void aiVoiceSlideSwitchSetChecked(boolean isChecked);
    void finish();
}
