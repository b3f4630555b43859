/*
 * Declares the two privacy calls that SettingInCallModel makes: reading the device's privacy
 * settings and posting the speech-recognition switch.
 */
package com.xiaomi.aiasst.service.aicall.impl.model;

import android.content.Context;

import com.xiaomi.aiasst.service.aicall.impl.callback.PrivacyCallBack;

public interface SettingInCallModelImpl {

    void getPrivacy(Context context, PrivacyCallBack callBack);

    void postIsChecked(Context context, boolean isChecked);
}
