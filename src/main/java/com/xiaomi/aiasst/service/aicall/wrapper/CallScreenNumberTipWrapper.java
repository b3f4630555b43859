/*
 * Shows keypad presses made during a screened call as one pending conversation item. Each key
 * plays a tone, is appended to a shared buffer and is shown in a list row with id "0". A runnable
 * then hands the collected digits to the presenter as TTS and finalises the row. State lives in
 * this singleton's fields and in the shared CallScreenParams and CallScreenServiceParams list, so
 * setPresenter and setView must be called before the flush can act. onActivityDestroy drops both
 * and cancels pending posts, and the usual order per key is getPlayNumberTone, then
 * setNumberTipItem with its result.
 */
package com.xiaomi.aiasst.service.aicall.wrapper;

import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.impl.CallScreenPresenter;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.view.ConversationRecyclerView;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallScreenAdapter;

public class CallScreenNumberTipWrapper {

    private static CallScreenNumberTipWrapper ins;

    private CallScreenNumberTipWrapper(){}

    public static synchronized CallScreenNumberTipWrapper getInstance(){
        if(ins==null){
            synchronized (CallScreenNumberTipWrapper.class){
                if(ins==null){
                    ins = new CallScreenNumberTipWrapper();
                }
            }
        }
        return ins;
    }

    private CallScreenPresenter mPresenter;
    private CallScreenActivity callScreenActivity;

    /**
     * Bound to the looper of the thread that first builds the singleton; both the delayed and the
     * immediate flush go through it, so removeCallbacksAndMessages(null) cancels them together.
     */
    private Handler numberTipHandler = new Handler();

    private ListData listData;
    /**
     * Digits typed since the last flush; the text is mirrored into the service edit content on
     * every key and becomes the content of the pending row.
     */
    private StringBuilder numberTts = new StringBuilder();
    /**
     * True once the first key of a run has stored its time offset, so later keys in the run keep
     * that timestamp; the flush sets it back to false.
     */
    private boolean alreadySetTime = false;
    /**
     * Set by a successful flush and cleared by each new key, so any further queued flush that runs
     * before the next key does nothing.
     */
    private boolean needToRemove;

    public void clearNumberTts() {
        if (numberTts != null) {
            numberTts.delete(0, numberTts.length());
        }
    }

    // 数字键返回对应数字，* 返回 10，# 返回 11
    public int getPlayNumberTone(String keyValue) {
        int toneType;
        // The key is buffered and published before the tone is worked out, e.g. "7" appends "7"
        // and returns 7; a key that is not "*", "#" or a number makes Integer.parseInt throw
        // NumberFormatException after the append.
        numberTts.append(keyValue);
        CallScreenServiceParams.INSTANCE.setEditContent(numberTts.toString());
        if ("*".equals(keyValue)) {
            toneType = 10;
        } else if ("#".equals(keyValue)) {
            toneType = 11;
        } else {
            toneType = Integer.parseInt(keyValue);
        }
        return toneType;
    }

    public void removeCallbacksAndMessages() {
        if (numberTipHandler != null) {
            numberTipHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onActivityDestroy(){
        removeCallbacksAndMessages();
        mPresenter = null;
        callScreenActivity = null;
    }

    Runnable keyNumberRunnable = () -> {
        Logger.d("postNumberTipRunnable needToRemove " + needToRemove);
        if (needToRemove) {
            return;
        }
        Logger.d("postNumberTipRunnable needToRemove " + (listData != null));
        Logger.d("postNumberTipRunnable needToRemove " + (mPresenter != null));
        Logger.d("postNumberTipRunnable needToRemove " + (numberTts != null));
        if (numberTts != null) {
            Logger.d("postNumberTipRunnable needToRemove " + (numberTts.length() != 0));
        }
        Logger.d("postNumberTipRunnable needToRemove " + (callScreenActivity != null));
        // With an empty buffer there is nothing to speak, and after onActivityDestroy the
        // presenter and activity are null, so the flush waits until a new key and attached view
        // exist.
        if (listData != null && mPresenter != null && numberTts != null
                && numberTts.length() != 0 && callScreenActivity != null) {
            CallScreenParams.INSTANCE.setNumberBoardClick(false);
            alreadySetTime = false;
            if (listData != null) {
                // The buffer is read here before it is emptied below; swapping the two would send
                // an empty string to the presenter.
                mPresenter.testNumberStbTitlesTts(numberTts.toString(), listData);
                // 未发送 nlp 仍然使用0作为id
                // 存在多个未发送的情况
                listData.setFlag(6);
                numberTts.delete(0, numberTts.length());
                mPresenter.removeListDataOnce(listData);
                Logger.d("postNumberTipRunnable:" + listData.getId());
                // The row keeps the offset stored by the first key and gets now minus the record
                // start as its end, e.g. start 10000 ms and now 14500 ms give end time 4500.
                listData.setTime("" + CallScreenParams.INSTANCE.getListDataTime());
                listData.setEndTime((int) (System.currentTimeMillis() - CallScreenParams.INSTANCE.getCallRecordStartTime()));
                // Resetting the stored time lets the next key run capture a fresh offset.
                CallScreenParams.INSTANCE.setListDataTime(0L);

                // Targets the last index of the shared list, i.e. size minus one; with 5 rows that
                // is position 4.
                callScreenActivity.scrollConversation(CallScreenServiceParams.INSTANCE.getLists().size() - 1);
                callScreenActivity.notifyItemInserted(CallScreenServiceParams.INSTANCE.getLists().size() - 1);

                CallScreenParams.INSTANCE.setPassNumberShow(false);
                needToRemove = true;
            }

        }

    };

    public void setPresenter(CallScreenPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void setView(CallScreenActivity view) {
        this.callScreenActivity = view;
    }

    /**
     * Queues the flush right away instead of after the two-second delay; it still acts only while
     * needToRemove is false.
     */
    public void postNumberTipRunnable(){
        if(numberTipHandler!=null){
            Logger.d("postNumberTipRunnable");
            numberTipHandler.post(keyNumberRunnable);
        }
    }

    public void setNumberTipItem(int toneType, CallScreenAdapter adapter, ConversationRecyclerView recyclerView){
        needToRemove = false;
        TtsManager.ins().setEventId("0");
        TtsManager.ins().playTone(toneType);
        // Only the first key of a run stores its offset from the call-record start; a first key
        // 3000 ms in keeps "3000" for every key until the flush.
        if (!alreadySetTime) {
            CallScreenParams.INSTANCE.setListDataTime(System.currentTimeMillis() - CallScreenParams.INSTANCE.getCallRecordStartTime());
        }
        listData = null;
        // A new object on every key, carrying the whole buffer so far under the shared id "0".
        listData = new ListData(numberTts.toString(), 6, "" + CallScreenParams.INSTANCE.getListDataTime());
        listData.setId("0");
        listData.setNumberShow(CallScreenParams.INSTANCE.isPassNumberShow());

        alreadySetTime = true;
        boolean changeContent = false;
        // The first row whose id equals "0" gets the new text in place, and the view refreshes
        // only when that row's old text was non-empty and different.
        for (int i = 0; i < CallScreenServiceParams.INSTANCE.getLists().size(); i++) {
            ListData data = CallScreenServiceParams.INSTANCE.getLists().get(i);
            if (data != null && !TextUtils.isEmpty(data.getId()) &&
                    data.getId().equals(listData.getId())) {
                String oldContent = data.getContent();
                String newContent = listData.getContent();
                data.setContent(newContent);

                // 相同id时，内容改变的情况下才刷新
                if (!TextUtils.isEmpty(oldContent) && !oldContent.equals(newContent)) {
                    // With no activity attached the method returns here, so no flush is scheduled
                    // for this key.
                    if (callScreenActivity == null) {
                        return;
                    }
                    int position = i;
                    callScreenActivity.runOnUiThread(() -> {
                        callScreenActivity.updateConversationData();
                        adapter.notifyItemChanged(position);
                    });

                    // Skips the scroll while the activity reports the conversation is scrolling.
                    callScreenActivity.runOnUiThread(() -> {
                        if (callScreenActivity.isConversationScrolling()) {
                            return;
                        }
                        recyclerView.scrollToPosition(position);
                    });
                }
                changeContent = true;
                break;
            }
        }
        // A row is appended only when no id "0" row was found and the buffer has text; the early
        // return after the call has ended also skips scheduling the flush.
        if (!changeContent && !TextUtils.isEmpty(numberTts.toString())) {

            if(CallScreenServiceParams.INSTANCE.isAlreadyEndCall()){
                Logger.w("isAlreadyEndCall");
                return;
            }

            CallScreenServiceParams.INSTANCE.getLists().add(listData);

            // 借鉴 ttsText 方法添加item
            adapter.setItems(CallScreenServiceParams.INSTANCE.getLists());
            adapter.notifyDataSetChanged();

            recyclerView.scrollToPosition(CallScreenServiceParams.INSTANCE.getLists().size() - 1);

        }
        // Earlier posts are not cancelled, so the flush runs two seconds after the first unflushed
        // key: keys at 0 s and 1.5 s are flushed together at 2 s, and the 3.5 s post then finds
        // needToRemove true.
        numberTipHandler.postDelayed(keyNumberRunnable, 2000);
    }






}
