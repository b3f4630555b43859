package contract;

import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;

import java.util.List;

/**
 * Store of the custom question-and-answer replies, as the reply list screens use it.
 */
public interface CustomReplyView {
    void setReplyList(List<DataBean.CustomReplyListBean> replyListBeans);

    void saveReply(DataBean.CustomReplyListBean replyListBean);
}
