/*
 * Declares custom reply operations on DataBean.CustomReplyListBean entries: add or edit one,
 * delete a list, sync, and open or cancel an edit dialog.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import android.content.Context;

import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;

import java.util.List;

public interface CustomMadeReplyPresenterImpl {

    void editAddCustomReply(DataBean.CustomReplyListBean customReplyListBean);

    void deleteCustomReply(List<DataBean.CustomReplyListBean> listBeans);

    /**
     * Unlike the other methods here, it returns a whole DataBean rather than acting on entries.
     */
    DataBean syncCustomReply();

    void showEditDialog(Context context,String st,int p);

    void cancelEditDialog(Context context);
}
