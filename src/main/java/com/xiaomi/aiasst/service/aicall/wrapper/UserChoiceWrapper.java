/*
 * Routes a user's pick or typed text during call screening into NLP and TTS through one lazily
 * created instance. userChoice is the entry point: it stops TTS playback, then either sends the
 * text to ProcessManage.doNlp paired with the latest ASR result, or falls back to showing the
 * fixed candidate list. listUpdate pushes candidate lists to mView, the view inherited from
 * CallScreenSubPresenter. antiTrashService sends edited text for another NLP mode, paired with the
 * newest list entry whose flag is 2. The fixed list lives until destroy clears it.
 */
package com.xiaomi.aiasst.service.aicall.wrapper;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class UserChoiceWrapper extends CallScreenSubPresenter {
    private static UserChoiceWrapper ins;
    /**
     * Filled only through the live list that getFixeds returns, and emptied in destroy.
     */
    private final List<String> fixeds = new ArrayList<>();

    private UserChoiceWrapper() {

    }

    public static synchronized UserChoiceWrapper getInstance() {
        if (ins == null) {
            synchronized (UserChoiceWrapper.class) {
                if (ins == null) {
                    ins = new UserChoiceWrapper();
                }
            }
        }
        return ins;
    }

    /**
     * payloadText must be non-null, since trim is called on it; blank text only re-shows the fixed
     * list.
     */
    public void userChoice(String payloadText, int type) {
        Logger.d("userChoice");
        // Playback is stopped unless a tone is playing, so a running tone is left alone.
        if (!TtsManager.ins().isPlayingTone()) {
            ProcessManage.ins().stopTtsPlay();
        }
        if (!TextUtils.isEmpty(payloadText.trim())) {
            String ttsNlpString = serviceParams.getAsrResultString() + "_split_" + payloadText;
            Logger.d("ttsNlpString : " + ttsNlpString);
            if (type == 1) {
                // For an incoming call on card id 1 with these settings, the second card's
                // speaking language decides the mode; otherwise the primary one does. The mode is
                // "normal" only when isDialFromAsst() is true and that language is set, else
                // "first_do".
                if (SimUtils.getCallInCardId() == 1 && SimUtils.getCardQuantity() && !SettingsSp.ins().getSecondaryCardSwitchWithoutHook() && SettingsSp.ins().getSecondaryCardSwitchPersonalization()) {
                    if (!callScreenParams.isDialFromAsst() || TextUtils.isEmpty(SettingsSp.ins().getSecondCardSpeakingLanguage())) {
                        ProcessManage.ins().doNlp(ttsNlpString, "first_do");
                    } else {
                        ProcessManage.ins().doNlp(ttsNlpString, "normal");
                    }
                } else if (!callScreenParams.isDialFromAsst() || TextUtils.isEmpty(SettingsSp.ins().getSpeakingLanguage())) {
                    ProcessManage.ins().doNlp(ttsNlpString, "first_do");
                } else {
                    ProcessManage.ins().doNlp(ttsNlpString, "normal");
                }
                TTSWrapper.getInstance().testTts(payloadText);
            } else {
                // Other types send the raw text, without the ASR result prefix.
                ProcessManage.ins().doNlp(payloadText, "call_phone_2.2");
            }
        } else {
            showFixed();
            Logger.w("payloadText is null");
        }

    }

    public List<String> getFixeds () {
        return fixeds;
    }

    public void showFixed() {
        Logger.d("showFixed :" + fixeds);
        listUpdate(fixeds);
    }

    public void listUpdate(List<String> list) {
        Logger.d("listUpDate() : " + list.toString());
        Logger.d("listUpDate() : " + list.containsAll(fixeds));
        // True only when list lacks some fixed entry; showFixed passes fixeds itself, so it gives
        // false there, as does an empty fixeds.
        boolean isNeedDoNlp = !list.containsAll(fixeds);
        if (mView == null) {
            Logger.w("mView is null");
            return;
        }
        // Only a non-empty list reaches the view; a null mView has already returned above.
        if (!CollectionUtil.isEmpty(list) || list.size() > 0) {
            mView.setBottomQueryList(list, isNeedDoNlp, 1);
        } else {
            Logger.w("candidate is null");
        }
    }

    @Override
    public void destroy() {
        fixeds.clear();
    }

    public void antiTrashService(String trim) {
        Logger.d("antiTrashService trim:" + trim);
        Vector<ListData> list = serviceParams.getLists();
        String query ="";
        // Walks backward so the newest flag 2 entry wins, e.g. flags 2, 1, 2 with contents "a",
        // "b", "c" give "c"; with no such entry query stays empty.
        for (int listPosition = list.size() - 1; listPosition >= 0; listPosition--) {
            if (list.get(listPosition).getFlag() == 2) {
                query = list.get(listPosition).getContent();
                break;
            }
        }
        Logger.d("antiTrashService query:" + query);

        // Stored before the emptiness check, so an empty edit is saved too.
        serviceParams.setEditContent(trim);
        if (!TextUtils.isEmpty(trim)) {
            String ttsNlpString = query + "_split_" + trim;
            Logger.d("ttsNlpString : " + ttsNlpString);
            ProcessManage.ins().setWillDoTts(true);
            ProcessManage.ins().stopDownLinkAsrInputOnNotFullDuplex();
            ProcessManage.ins().doNlp(ttsNlpString, "isAntiTrashService");
        } else {
            Logger.w("editContent is null");
        }


    }
}
