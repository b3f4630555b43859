/*
 * Declares view callbacks for a saved result, a toast, refreshing the edit text from stored text,
 * and reporting text length.
 */
package com.xiaomi.aiasst.service.aicall.impl;

public interface PersonalizationTopRadioView {
    //提示已保存文本内容
    void saveSuccess(String sp);
    void showToast();
    //刷新sp中保存的内容都界面上显示
    void refreshEditText(String sp);

    void onEditTextChanged(int length);
}
