/*
 * Declares the view half of the call screen that the presenter calls back into: list display and
 * per-position list notifications, TTS playback progress, speakerphone state, three-party ring
 * tips and the bottom query list.
 */
package com.xiaomi.aiasst.service.aicall.impl;

import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.List;

public interface CallScreenView {
    void initView();
    void finish();
    void unBindService();
    void showConversationListView(List<ListData> stringList);
    void dismissProgress(boolean goAiAssist);
    void setCommonWordsList(List<CommonListBean> commonWordsListBeans, int qa_list);

    void hangup();

    /**
     * Playback callbacks carry the text being spoken, with a long length at start and a float
     * position on update.
     */
    void ttsPlayStart(long len,String text);
    void ttsPlayProcessUpdate(float position,String text);
    void ttsPlayStop(String text);
    void changeSpeakerphoneOnStatus(boolean speakerphone);

    void refreshListPosition();

    /**
     * These take positions in the list passed to showConversationListView.
     */
    void notifyListItemInserted(int position);

    void notifyListItemChanged(int position);

    void conversationListScrollTo(int position);

    void notifyDataSetChanged();

    void tipThreePartyRing();

    void returnCallDelay(boolean b);

    void cancelThreePartyRingTip();

    void setBottomQueryList(List<String> bottomLists, boolean showDialNumber, int qa_show_type);
}
