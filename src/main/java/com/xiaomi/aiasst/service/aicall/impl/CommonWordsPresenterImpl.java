/*
 * Declares saving a list of CommonListBean entries and showing an edit dialog in a given context
 * with initial text.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.bean.CommonListBean;

import java.util.List;

public interface CommonWordsPresenterImpl {
    void saveCommonWords(List<CommonListBean> commonWordsListBeans);

    void showEditDialog(Context context, String showText);

}
