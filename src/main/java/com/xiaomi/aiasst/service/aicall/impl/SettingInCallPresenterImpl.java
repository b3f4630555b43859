/*
 * Declares in-call setting actions: storing the auto-answer switch, reading smart recognition,
 * playing a sample by position, phone listening, privacy handling and a switch listener.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import android.content.Context;
import android.widget.CompoundButton;

public interface SettingInCallPresenterImpl {
    //是否设置为自动接听
    void postIsChecked(Context context, boolean isChecked);

    //判断是否智能识别：返回true为智能识别
    boolean checkSmartChecked();

    //是否播放示例接听语音
    void playDataSource(Context context, int position);

    //播放完毕
    void destroy();

    //是否在打电话、是否延迟接通电话
    void addPhoneListener();


    void getSpeechRecognitionPrivacy(Context context);


    /**
     * Returns a listener built for the given context, for the caller to attach to a switch.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener(Context context);
}
