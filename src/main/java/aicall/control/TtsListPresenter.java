/*
 * Turns AI reply text into rows of callModel's list queue and into TTS playback, and mirrors TTS
 * progress onto those rows and the attached list view. Each row's id also serves as the TTS event
 * id, which lets the progress callbacks find the row again with findListDataById. The
 * serviceConnected flag on callModel acts as a gate. speakText and addTtsListItem return null when
 * the speaker is on and the flag is set, otherwise they set it, and onTtsFinish clears it.
 * registerTtsListeners must run before playback for rows to receive progress, and release detaches
 * these listeners again.
 */
package aicall.control;

import app.tts.TtsPlayer;
import app.tts2.PreBuildTtsUtil;
import contract.CallView;
import contract.ListView;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;

import java.util.List;
import java.util.Vector;

/**
 * 给AI回复数据的事实类
 * 马上展示到列表 转换成tts音频
 */
public class TtsListPresenter extends ControllerBase {
    /**
     * Schedules or cancels the NLP run that fires when no voice is heard.
     */
    private final WithoutVoiceScheduler sessionManager = WithoutVoiceScheduler.getInstance();

    /**
     * Posts the delayed hang-up onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static class InstanceHolder {
        private static final TtsListPresenter INSTANCE = new TtsListPresenter();
    }

    private TtsListPresenter() {}

    public static TtsListPresenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 释放监听和资源
    public void release() {
        // Cancels any pending no-voice NLP, drops the view, detaches the TTS listeners and
        // releases the player.
        sessionManager.removeWithoutVoiceRunnable();
        listener = null;
        TtsManager.ins().removeAllTtsPlayListener();
        TtsManager.ins().removeTtsProcessListener();
        TtsPlayer.getInstance().release();
    }

    public void endCallByServer2(CallView presenter) {
        Logger.i("endCallByServer()");
        // Tears the call screen down in a fixed order, from reset through finish to release. A
        // null view is only logged.
        if (presenter != null) {
            presenter.resetCallView();
            presenter.hideCallScreen();
            presenter.stopTimer();
            presenter.setEnded(false);
            presenter.clearCallInfo();
            presenter.finish();
            presenter.release();
        } else {
            Logger.e("error endCallByServer() presenter is null");
        }
    }

    public String addTtsListItem(boolean ttsEnd, String tts){
        Logger.d("hangupByTtsFinish : "+listDataModel.isSpeakerOn());
        // Returns null without adding a row when the speaker is on and the service is already
        // connected.
        if (listDataModel.isSpeakerOn()&&callModel.getServiceConnected()){
            return null;
        }
        callModel.setServiceConnected(true);
        // Creates a row of type 6 stamped with the call start time. A finished TTS shows full
        // progress, while an unfinished one gets the eye marker and flag 1.
        ListData listData = new ListData(tts,6,""+AiCallState.INSTANCE.getCallStartTime());


        if (ttsEnd){
            listData.setTtsProgress(1f);
        }else {
            listData.setHasEye(true);
            listData.setFlag(1);
        }

        AiCallStateHolder.instance.setDialWaiting(false);
        // The same random id goes to the row and to TtsManager, so progress callbacks for this
        // playback find this row.
        String eventId = APIUtils.randomRequestId(false);
        listData.setId(eventId);
        TtsManager.ins().setEventId(eventId);

        upsertListItem(listData);
        return eventId;
    }

    public void registerTtsListeners() {
        // Each callback updates the matching row first and then forwards to the view. A missing
        // row is logged, but the view is still notified.
        TtsManager.TtsProcessListener ttsProcessListener = new TtsManager.TtsProcessListener() {
            @Override
            public void onTtsProcessChange(float process,String id) {

                ListData listData = callModel.findListDataById( id);
                if (listData != null) {
                    listData.setTtsProgress(process);
                } else {
                    Logger.w(
                            "onTtsProcessChange can not found tts item, eventId:%s", id);
                }
                // listener is read once into a local variable, so the null check and the call use
                // the same reference even if release clears the field in between.
                ListView listView = listener;
                if (listView == null) {
                    Logger.w("onTtsProcessChange return,view is null");
                    return;
                }
                listView.updateTtsProgress(process,id);
            }

            @Override
            public void onTtsStart(long duration,String id) {

                ListData listData = callModel.findListDataById( id);
                if (listData != null) {
                    listData.setTtsDuration(duration);
                    listData.setTtsPlaying(true);
                } else {
                    Logger.w( "onTtsStart() can not found tts item, eventId:%s", id);
                }
                ListView listView = listener;
                if (listView == null) {
                    Logger.w("onTtsStart return,view is null");
                    return;
                }
                listView.startTtsPlayback(duration,id);

            }

            @Override
            public void onTtsStop(String id) {

                ListData listData =callModel.findListDataById( id);
                if (listData != null) {
                    listData.setTtsPlaying(false);
                    // Marks the list model ready once playback of a known row stops.
                    listDataModel.setReady(true);
                }else{
                    Logger.w( "onTtsStop() can not found tts item, eventId:%s", id);
                }
                ListView listView = listener;
                if (listView == null) {
                    Logger.w("onTtsStop return,view is null");
                    return;
                }

                listView.stopTtsPlayback(id);
            }

        };
        // The same listener serves both uplink and downlink TTS.
        ProcessManage.ins().setTtsProcessListener(ttsProcessListener);
        ProcessManage.ins().setDownlinkTtsProcessListener(ttsProcessListener);
    }

    //TtsFinish后回复
    public void onTtsFinish(String id, CallView presenter){
        Logger.d("ttsFinish() eventId:" + id);

        Logger.d("hangupByTtsFinish : " + listDataModel.isSpeakerOn());
        Logger.d("isAutoAnswer : " + callConfigModel.isAutoAnswerMode());
        Logger.d("presenter is null : " + (presenter==null));

        // In auto-answer mode with the speaker on, a finish id equal to the recognized text
        // schedules the call to end 2000 ms later on the main thread. Nothing is scheduled when
        // presenter is null.
        if (listDataModel.isSpeakerOn()
                && callConfigModel.isAutoAnswerMode()) {

            if (id != null
                    && id.equals(callModel.getRecognizedText())) {
                if (presenter != null) {
                    Logger.i("Delay end call!!");
                    mainHandler.postDelayed(() -> endCallDelayed(presenter), 2000);
                }
            }
        }
        // Runs on every finish: re-arms the no-voice NLP and clears the float-window and
        // service-connected flags, which reopens the speakText gate.
        sessionManager.scheduleWithoutVoiceNlp();

        callModel.setFloatWindowShown(false);
        callModel.setServiceConnected(false);

        // Stamps every row with this id with the milliseconds since connect, narrowed to int.
        if(!TextUtils.isEmpty(id)){
            for (int i = 0; i <callModel.getListDataQueue().size(); i++) {
                ListData listData = callModel.getListDataQueue().get(i);
                if (listData!=null&&id!=null&&id.equals(listData.getId())){
                    listData.setEndTime((int) (System.currentTimeMillis()-listDataModel.getConnectTime()));
                }
            }
        }
    }
    private void endCallDelayed(CallView presenter) {
        endCallByServer2(presenter);
    }
    /**
     * 用ID区分做插入或者更新
     *
     * @param listData 实体类
     */
    public void upsertListItem(ListData listData) {
        Logger.d("parseText()");
        boolean hasUpdate = false;
        Vector<ListData> lists = callModel.getListDataQueue();

        // Only the first row with the same non-empty id is handled. Non-empty content updates that
        // row, while empty content deletes all rows with that id.
        for (int i = 0; i < lists.size(); i++) {
            ListData old = lists.get(i);

            if (old != null
                    && !TextUtils.isEmpty(old.getId())
                    && old.getId().equals(listData.getId())) {
                if (!TextUtils.isEmpty(listData.getContent())) {
                    hasUpdate = true;

                    String oldStr = old.getContent();

                    String newStr = listData.getContent();
                    old.setContent(newStr);
                    old.setEndTime(listData.getEndTime());

                    // The view is told about a change only when the old content was non-empty and
                    // differs from the new. For example, "hi" changing to "hello" calls
                    // notifyItemChanged(i), but filling a row that was empty does not.
                    if (!TextUtils.isEmpty(oldStr)
                            && !oldStr.equals(newStr)) {

                        if (listener != null) {
                            listener.notifyItemChanged( i
                                    );
                            listener.scrollToPosition(lists.size() - 1);
                        }
                    }
                    Logger.d("lists.add:"+ listData.getId()+ "parseText:" + listData.getContent());
                    break;

                } else {
                    Logger.d(
                            "lists remove:"+ listData.getId()+ "parseText:"+ listData.getContent());
                    boolean isDeleted =  removeListData3(lists, listData);
                    Logger.i("lists.size:" + lists.size());
                    if (listener != null && isDeleted) {
                        listener.notifyDataSetChanged();
                        listener.scrollToPosition(lists.size() - 1);
                    }
                    break;
                }
            }
        }


        // Appends only when no row was updated and the content is not blank after removing spaces,
        // so "  " is never added. After a deletion the content is empty, so nothing is added back.
        String str = listData.getContent();
        if (!hasUpdate && !TextUtils.isEmpty(str)
                && !TextUtils.isEmpty(str.replace(" ", ""))) {
            Logger.d(
                    "lists.add"
                            + listData.getId()
                            + str
                            + listData.getContent());
            lists.add(listData);
            int insertIndex = lists.size() - 1;
            Logger.i("notifyListItemInserted:" + insertIndex);
            // The listener is re-read before each call in case it was cleared.
            ListView view2 = listener;
            if (view2 != null) {
                Logger.d("notifyListItemInserted  success");
                view2.notifyItemInserted(
                        insertIndex);
            }
            view2 = listener;
            if (view2 != null) {
                view2.scrollToPosition(insertIndex);
            }
        }
        Logger.i("lists.size:" + lists.size());
    }


    public boolean removeListData3(List<ListData> listData,ListData listData2) {
        boolean isNeedUpdate = false;
        Logger.d("removeListData()");
        // A null list or a null item returns false.
        if (null == listData) {
            return false;
        }
        if (null == listData2) {
            return false;
        }
        // Iterates backward so that removing an item does not shift indices not yet visited. Every
        // matching row is removed, and rows without an id never match.
        for (int i = listData.size() - 1; i >= 0; i--) {
            ListData data = listData.get(i);
            if (data == null) {
                continue;
            }

            if (!TextUtils.isEmpty(data.getId())
                    && !TextUtils.isEmpty(listData2.getId())
                    && listData2.getId().equals(data.getId())) {
                listData.remove(data);
                isNeedUpdate = true;
            }
        }
        return isNeedUpdate;
    }

    public String speakText(String text) {
        Logger.d("testTts hangupByTtsFinish : " + listDataModel.isSpeakerOn());
        // Returns null while the speaker is on and the service is connected.
        if (listDataModel.isSpeakerOn()) {
            if (callModel.getServiceConnected()) {
                return null;
            }
        }
        if (!TtsManager.ins().isPlayingTone()) {

            ProcessManage.ins().stopTtsPlay();
        }


        callModel.setServiceConnected(true);
        Logger.i("textTts:%s isAutoAnswerMode:%s", text, callConfigModel.isAutoAnswerMode());
        ListData listData;
        Logger.d(
                "CallScreenMode.INSTANCE.isSubtitlesMode() ： "
                        + CallScreenModeManager.INSTANCE.isSubtitlesMode());
        int listDataType = 1;
        Logger.d(
                "listDataType ： "
                        + listDataType);
        String payloadText;
        // When dial waiting or in subtitles mode, the row shows the stored AI response text
        // instead of the argument. In every case the audio below speaks the argument.
        if (callModel.getDialWaiting()||CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            payloadText = callModel.getAiResponseText();
            listData =
                    new ListData(payloadText, listDataType, ""
                            + (System.currentTimeMillis() - listDataModel.getConnectTime()));
        }else{

            payloadText = text;
            listData =
                    new ListData(payloadText, listDataType, ""
                            + (System.currentTimeMillis() - listDataModel.getConnectTime()));
        }
        Logger.d("listDataTime : "+  (System.currentTimeMillis() - listDataModel.getConnectTime()));



        AiCallStateHolder.instance.setDialWaiting(false);


        // If the row content is empty, upsertListItem adds nothing, but TTS still runs.
        upsertListItem(listData);

        // The argument is spoken after pronoun replacement, and the result of doTts is returned.
        payloadText = PreBuildTtsUtil.replaceTaPronoun(text);
        return ProcessManage.ins().doTts(payloadText, listData);
    }


    //播放欢迎语
    public String speakWelcomeText(String tts_text, boolean isWaitTextPlaying){
        // Returns null when the call state is not ready, in AM mode, when the float window is
        // shown while waiting text plays, or when the text is empty. Otherwise it delegates to
        // speakText.
        if (!AiCallState.INSTANCE.isReady()) {
            Logger.d("this can not Interrupted");
            return null;
        }
        if (callConfigModel.isAmMode()) {
            Logger.d("current is am mode");
            return null;
        }


        // In auto-answer mode, non-empty welcome text cancels the pending no-voice NLP first.
        if (callConfigModel.isAutoAnswerMode()&&!TextUtils.isEmpty(tts_text)){
            sessionManager.removeWithoutVoiceRunnable();
        }

        if (callModel.getFloatWindowShown()&&isWaitTextPlaying){
            Logger.w("ttsText isWaitTextPlaying");
            return null;
        }
        Logger.d("welcomeTtsText : "+tts_text);



        if(tts_text==null|| TextUtils.isEmpty(tts_text)){
            return null;
        }

        return speakText(tts_text.toString());
    }

}
