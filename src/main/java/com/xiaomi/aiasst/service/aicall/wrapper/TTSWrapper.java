/*
 * Speaks typed or generated text during a screened call and keeps the shared conversation list in
 * step with it. ttsText checks for overlap and passes the text to testTts, which builds a ListData
 * row, merges it into the list through parseText and starts playback. getEventIdWithoutTTS adds a
 * row under a fresh random id without speaking. The listener from listenTtsPlayProcess and
 * onTtsFinish write progress, start, stop and end times back into rows by event id. onTtsFinish
 * also releases the playing flags and, for the hangup prompt in auto-answer mode, schedules
 * endCallByServer two seconds later.
 */
package com.xiaomi.aiasst.service.aicall.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.impl.CallScreenPresenter;
import com.xiaomi.aiasst.service.aicall.model.CallScreenMode;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceHandlerUtils;
import com.xiaomi.aiasst.service.stats.AiCallProcessStatsHelper;

import java.util.List;
import java.util.Vector;

public class TTSWrapper extends CallScreenSubPresenter{

    private static TTSWrapper ins;

    private final WithoutVoiceHandlerUtils withoutVoiceHandlerUtils = WithoutVoiceHandlerUtils.getInstance();
    /**
     * Bound to the main looper, so the delayed server hangup runs on the UI thread whichever
     * thread reports the TTS finish.
     */
    private final Handler endCallHandler = new Handler(Looper.getMainLooper());

    private TTSWrapper(){ }

    public static synchronized TTSWrapper getInstance(){
        if(ins==null){
            synchronized (TTSWrapper.class){
                if(ins==null){
                    ins = new TTSWrapper();
                }
            }
        }
        return ins;
    }

    /**
     * Returns the event id of the started TTS, or null when nothing was spoken.
     */
    @Nullable
    public String ttsText(String editContent, boolean checkTtsPlaying) {
        //  自动接听模式下有文本要播放时，取消无语音输入的回调
        if (callScreenMode.isAutoAnswerMode() && !TextUtils.isEmpty(editContent)) {
            withoutVoiceHandlerUtils.removeCallBack();
        }
        // The no-voice callback has already been cancelled above even when this check returns
        // null; waitTextPlaying is released in onTtsFinish.
        if (serviceParams.isWaitTextPlaying() && checkTtsPlaying) {
            Logger.w("ttsText isWaitTextPlaying");
            return null;
        }

        String eventId = null;
        Logger.d("welcomeTtsText : " + editContent);
        // Null or empty text yields null without touching the list or the engine.
        if (editContent != null && !TextUtils.isEmpty(editContent)) {
            eventId = testTts(editContent.toString());
        }
        return eventId;
    }

    public String testTts(String v) {
        Logger.d("hangupByTtsFinish : " + callScreenParams.isHangupByTtsFinish());
        // While a hangup after TTS is pending and some TTS is playing or queued, new text is
        // refused with null.
        if (callScreenParams.isHangupByTtsFinish() && serviceParams.isTtsPlayingOrWillPlaying()) {
            return null;
        } else {
            // 如果没有按键音，则说明上次tts已播放完毕，这个时候需要把引擎中的上次的中止下
            if (!TtsManager.ins().isPlayingTone()) {
                ProcessManage.ins().stopTtsPlay();
            }
        }
        // Set before playback, so further calls are refused by the check above until onTtsFinish
        // clears the flag.
        serviceParams.setTtsPlayingOrWillPlaying(true);
        Logger.i("textTts:%s isAutoAnswerMode:%s", v, callScreenMode.isAutoAnswerMode());
        Logger.d("CallScreenMode.INSTANCE.isSubtitlesMode() ： " + CallScreenMode.INSTANCE.isSubtitlesMode());
        int listDataType = 1;

        Logger.d("listDataType ： " + listDataType);

        ListData listData = null;
        // Ordinary speech shows the spoken text v; keypad text or subtitles mode shows the service
        // edit content while the engine still speaks v. The time label is ms since record start,
        // e.g. start 10000 and now 12500 give "2500".
        if (!serviceParams.isNumberTTs() && !CallScreenMode.INSTANCE.isSubtitlesMode()) {
            listData = new ListData(v, listDataType, "" + (System.currentTimeMillis() - callScreenParams.getCallRecordStartTime()));
        } else {
            listData = new ListData(serviceParams.getEditContent(), listDataType, "" + (System.currentTimeMillis() - callScreenParams.getCallRecordStartTime()));
        }
        Logger.d("lisdataTime : " + (System.currentTimeMillis() - callScreenParams.getCallRecordStartTime()));
        // Cleared after one use, so only the text right after a keypad entry takes the
        // edit-content branch.
        CallScreenServiceParams.INSTANCE.setNumberTTs(false);

        parseText(listData);

        // The row is merged before doTts and also handed to it; doTts's return value becomes the
        // event id returned to callers.
        return ProcessManage.ins().doTts(v, listData);
    }

    /**
     * Merges one row by id: a matching row with new non-empty text is updated, and refreshed only
     * if its old text was non-empty and different; a match with empty new text is removed; with no
     * match, text that is not blank is appended at the last index. Every view call is skipped
     * while mView is null.
     */
    public void parseText(ListData listData) {
        Logger.d("parseText()");
        Vector<ListData> lists = serviceParams.getLists();
        boolean contains = false;
        int i = 0;
        for (; i < lists.size(); i++) {
            ListData data = lists.get(i);
            if (data != null && !TextUtils.isEmpty(data.getId()) &&
                    data.getId().equals(listData.getId())) {
                // 字幕在播放过程中显示、进度播放到一半Text为空时，
                // 内容改变的情况下才刷新
                if (!TextUtils.isEmpty(listData.getContent())) {
                    String oldContent = data.getContent();
                    String newContent = listData.getContent();
                    data.setContent(newContent);
                    data.setEndTime(listData.getEndTime());
                    if (!TextUtils.isEmpty(oldContent) && !oldContent.equals(newContent)) {
                        if (mView != null) {
                            mView.notifyListItemChanged(i);
                            mView.conversationListScrollTo(lists.size() - 1);
                        }
                    }
                    Logger.d("lists.add:" + listData.getId() + "parseText:" + listData.getContent());
                    contains = true;
                } else {
                    Logger.d("lists remove:" + listData.getId() + "parseText:" + listData.getContent());
                    boolean isRemove = removeListData(lists, listData);
                    Logger.i("lists.size():" + lists.size());
                    if (mView != null && isRemove) {
                        mView.notifyDataSetChanged();
                        mView.conversationListScrollTo(lists.size() - 1);
                    }
                }
                break;
            }
        }
        String text = listData.getContent();
        // A row found and updated above is not added again, and text such as "   " is dropped
        // because it is empty once spaces are removed.
        if (!contains &&
                !TextUtils.isEmpty(text) &&
                !TextUtils.isEmpty(text.replace(" ", ""))) {
            Logger.d("lists.add" + listData.getId() + text + listData.getContent());
            lists.add(listData);
            Logger.i("lists.size():" + lists.size());
            int index = lists.size() - 1;
            Logger.i("notifyListItemInserted:" + index);
            if (mView != null) {
                mView.notifyListItemInserted(index);
            }

            if (mView != null) {
                mView.conversationListScrollTo(lists.size() - 1);
            }

        }

        Logger.i("lists.size():" + lists.size());
    }

    /**
     * 移除 contents 中与 listData 的id相同的ListData
     *
     * @param contents 会话列表
     * @param listData 提供要移除的id
     * @return 是否移除了至少一项
     */
    public boolean removeListData(List<ListData> contents, ListData listData) {
        Logger.d("removeListData()");
        boolean remove = false;
        if (contents != null && listData != null) {
            // Walks backwards so removals do not shift indices still to visit; every matching row
            // is removed, and a null or empty id on either side matches nothing.
            for (int i = contents.size() - 1; i >= 0; i--) {
                ListData content = contents.get(i);
                if (content != null &&
                        !TextUtils.isEmpty(content.getId()) &&
                        !TextUtils.isEmpty(listData.getId()) &&
                        listData.getId().equals(content.getId())) {
                    contents.remove(content);
                    remove = true;
                }
            }
        }
        return remove;
    }

    // =============================  TTS事件监听
    public void listenTtsPlayProcess(){

        // Each callback first updates the row whose id equals the event id, if one exists, so the
        // row stays current even with no view attached, then forwards to the view when one is set.
        ProcessManage.ins().setTtsProcessListener(new TtsManager.TtsProcessListener() {
            @Override
            public void onTtsProcessChange(float process, String eventId) {
                // 给指定的ListData赋值
                ListData listData = serviceParams.getTtsItemById(eventId);
                if(listData!=null){
                    listData.setTtsProgress(process);
                }
                if(mView==null){
                    Logger.w("mView is null");
                    return;
                }
                mView.ttsPlayProcessUpdate(process,eventId);
            }

            @Override
            public void onTtsStart(long duration, String eventId) {
                // 给指定的ListData赋值
                ListData listData = serviceParams.getTtsItemById(eventId);
                if(listData!=null){
                    listData.setTtsDuration(duration);
                    listData.setTtsPlaying(true);
                }
                if(mView==null){
                    Logger.w("mView is null");
                    return;
                }
                mView.ttsPlayStart(duration,eventId);
            }

            @Override
            public void onTtsStop(String eventId) {
                // 给指定的ListData赋值
                ListData listData = serviceParams.getTtsItemById(eventId);
                if(listData!=null){
                    listData.setTtsPlaying(false);
                }
                if(mView==null){
                    Logger.w("mView is null");
                    return;
                }
                mView.ttsPlayStop(eventId);
            }
        });
    }

    /**
     * The delayed hangup needs a pending hangup-after-TTS, auto-answer mode and an event id equal
     * to the stored hangup TTS id all at once; a null presenter skips it without error.
     */
    public void onTtsFinish(String eventId, CallScreenPresenter presenter){

        String logInfo = "ttsFinish() eventId:" + eventId;
        Logger.d(logInfo);
        Logger.d("hangupByTtsFinish : " + callScreenParams.isHangupByTtsFinish());
        Logger.d("isAutoAnswer : " + callScreenMode.isAutoAnswerMode());
        Logger.d("presenter is null : " + (presenter == null));
        if (callScreenParams.isHangupByTtsFinish() && callScreenMode.isAutoAnswerMode() &&
                eventId != null && eventId.equals(serviceParams.getHangupTtsEventId())) {
            if (presenter != null) {
                Logger.i("Delay end call!!");
                endCallHandler.postDelayed(() -> endCallByServer(presenter), 2000);
            }
        }

        // Re-arms the no-voice callback after each finish; ttsText cancels it again when new text
        // arrives in auto-answer mode.
        withoutVoiceHandlerUtils.sendWithoutVoiceNlp();

        // 释放等待tts播放完毕的动作
        serviceParams.setWaitTextPlaying(false);
        // 释放tts正在播放或还未播放的标志
        serviceParams.setTtsPlayingOrWillPlaying(false);

        // Stamps every row carrying this event id with the end time in ms since record start; a
        // null or empty id skips the loop.
        if (!TextUtils.isEmpty(eventId)) {
            for (int i = 0; i < serviceParams.getLists().size(); i++) {
                ListData data = serviceParams.getLists().get(i);
                if (data != null && eventId.equals(data.getId())) {
                    data.setEndTime((int) (System.currentTimeMillis() - callScreenParams.getCallRecordStartTime()));
                }
            }
        }
    }


    /**
     * Tears the call down as a server hangup: the end time and reason "serverhangup" are recorded
     * before commit, and destroy comes last, after every other step that calls the presenter.
     */
    public void endCallByServer(CallScreenPresenter presenter) {
        Logger.i("endCallByServer()");
        if (presenter == null) {
            Logger.e("error endCallByServer() presenter is null");
            return;
        }
        AiCallProcessStatsHelper.endCalltime();
        AiCallProcessStatsHelper.howEnded("serverhangup");
        presenter.exitCallScreenActivity();
        AiCallProcessStatsHelper.commit();
        presenter.removeSmartPackageListener();
        presenter.sendHangupNlp();
        presenter.setMicrophoneMute(false);
        presenter.phoneEndCall();
        presenter.endCall();
        presenter.destroy();
    }


    /**
     * Afterwards every view update in this class is skipped, because mView is null.
     */
    @Override
    public void destroy() {
        withoutVoiceHandlerUtils.destroy();
        mView = null;
        TtsManager.ins().removeAllTtsPlayListener();
        TtsManager.ins().removeTtsProcessListener();
    }


    // fullFinish true表示直接设置tts播放完毕 false表示播放中
    // return eventId
    public String getEventIdWithoutTTS(boolean fullFinish, String content) {
        Logger.d("hangupByTtsFinish : " + callScreenParams.isHangupByTtsFinish());
        // Same refusal as testTts: while a hangup after TTS is pending and TTS is playing or
        // queued, no row is added and null is returned.
        if (callScreenParams.isHangupByTtsFinish() && serviceParams.isTtsPlayingOrWillPlaying()) {
            return null;
        }
        serviceParams.setTtsPlayingOrWillPlaying(true);
        // Uses the stored list-data time rather than the current time; fullFinish sets progress to
        // 1, otherwise the row gets hasEye and flag 1.
        ListData listData = new ListData(content, 6, "" + CallScreenParams.INSTANCE.getListDataTime());
        if (fullFinish) {
            listData.setTtsProgress(1);
        } else {
            listData.setHasEye(true);
            listData.setFlag(1);
        }
        CallScreenServiceParams.INSTANCE.setNumberTTs(false);
        // 设置唯一的eventId
        String eventId = APIUtils.randomRequestId(false);
        listData.setId(eventId);
        TtsManager.ins().setEventId(eventId);
        parseText(listData);

        return eventId;
    }


}
