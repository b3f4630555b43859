/*
 * Keeps a DataBean of custom replies, loaded once from CustomReplyStore at construction.
 * setReplyList replaces the whole reply list. saveReply either appends one reply or updates the
 * existing replies with the same order value. Both methods create the DataBean if none was loaded
 * and write the entire bean back to the store after each change.
 */
package app.aicall.prologue;

import contract.CustomReplyView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;
import com.xiaomi.aiasst.service.aicall.utils.CustomReplyStore;

import java.util.ArrayList;
import java.util.List;

import app.cta.JsonParser;

public class CustomReplyPresenter implements CustomReplyView {

    private DataBean dataBean;
    private List<DataBean.CustomReplyListBean> replyList;

    public CustomReplyPresenter() {
        dataBean = (DataBean) CustomReplyStore.getInstance().loadObject();
    }

    @Override
    public void setReplyList(List<DataBean.CustomReplyListBean> replyListBeans) {
        replyList = replyListBeans;
        if (dataBean == null) {
            dataBean = new DataBean();
        }
        dataBean.setCustomReplyList(replyListBeans);
        CustomReplyStore.getInstance().saveObject(dataBean);
        // Logs the bean as reloaded from the store, not the in-memory one, so the log shows what
        // was actually persisted.
        Logger.i("dataBean" + JsonParser.toJson(CustomReplyStore.getInstance().loadObject()));
    }

    @Override
    public void saveReply(DataBean.CustomReplyListBean replyListBean) {
        if (dataBean == null) {
            dataBean = new DataBean();
        }
        // The list is always re-read from dataBean, so the replyList stored by setReplyList is
        // replaced here.
        replyList = dataBean.getCustomReplyList();
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        // Truncating to int keeps only the low 32 bits of the millisecond clock; the result serves
        // as the new reply's order key.
        int order = (int) System.currentTimeMillis();
        // An order of 0 marks a new reply, which gets the time-based order and is appended. Any
        // other order updates the question and answers of every entry with that order. If none
        // matches, nothing is added, but the bean is still saved.
        if (replyListBean.getOrder() == 0) {
            replyListBean.setOrder(order);
            replyList.add(replyListBean);
        } else {
            for (DataBean.CustomReplyListBean bean : replyList) {
                if (bean.getOrder() == replyListBean.getOrder()) {
                    bean.setQuestion(replyListBean.getQuestion());
                    bean.setAnswerList(replyListBean.getAnswerList());
                }
            }
        }
        dataBean.setCustomReplyList(replyList);
        CustomReplyStore.getInstance().saveObject(dataBean);
    }
}
