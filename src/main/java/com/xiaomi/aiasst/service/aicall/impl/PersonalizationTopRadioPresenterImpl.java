/*
 * Declares saving greeting text with a finished flag and supplying a TextWatcher for the edit
 * field.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import android.content.Context;
import android.text.TextWatcher;

public interface PersonalizationTopRadioPresenterImpl {
    //保存编辑好的问候语到SP中
    void saveHelloText(Context context, boolean translateFinish, String text);
    TextWatcher getTextChangedListener();
}
