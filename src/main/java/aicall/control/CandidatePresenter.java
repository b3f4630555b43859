/*
 * Turns candidate replies into NLP requests and keeps the candidate words shown in the view. The
 * shared fixedWords and tempWords lists hold the words between calls. When no listener is
 * attached, updateCandidateList caches its input in tempWords, and showTempWords replays that
 * cache later. loadTempWords fills the cache from the holder's callback list. Both
 * submitEditedText and onUserChoice join the earlier text and the chosen reply with "_split_"
 * before handing the result to ProcessManage.doNlp.
 */
package aicall.control;

import android.text.TextUtils;

import app.cta.CollectionUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/*
用于单独处理候选词服务相关接口
 */
public class CandidatePresenter extends ControllerBase {
    private static CandidatePresenter instance;

    /**
     * Words that the view marks as fixed. updateCandidateList compares each candidate list with
     * these.
     */
    private final List fixedWords = new ArrayList<>();
    /**
     * Candidates waiting to be shown. The list is cleared once a candidate list has been handed to
     * the view.
     */
    private final List tempWords = new ArrayList<>();

    // 私有构造函数，防止外部实例化
    private CandidatePresenter() {
    }

    // 获取单例实例的公共静态方法
    public static synchronized CandidatePresenter getInstance() {
        if (instance == null) {
            synchronized (CandidatePresenter.class) {
                if (instance == null) {
                    instance = new CandidatePresenter();
                }
            }
        }
        return instance;

    }

    public void submitEditedText(String editContent) {
        Logger.d("antiTrashService trim:" + editContent);
        Vector lists = callModel.getListDataQueue();
        String feed = "";
        // Walks the queue from newest to oldest and takes the content of the latest item with flag
        // 2. If there is none, feed stays "", so "ok" is sent as "_split_ok".
        int i = lists.size()-1;
        while (true){
            if (i< 0) break;
            if (((ListData) lists.get(i)).getFlag() == 2){
                feed = ((ListData) lists.get(i)).getContent();
                break;
            }
            i--;
        }
        Logger.d("antiTrashService query:" + feed);
        callModel.setAiResponseText(editContent);
        if (!TextUtils.isEmpty(editContent)) {
            editContent = feed+"_split_"+editContent;
            Logger.d("ttsNlpString : " + editContent);

            // Marks that TTS will follow, then stops downlink ASR input before the NLP request.
            ProcessManage.ins().setWillDoTts(true);


            ProcessManage.ins().stopDownLinkAsrInputOnNotFullDuplex();

            ProcessManage.ins().doNlp(editContent, "isAntiTrashService");

        } else {
            Logger.w("editContent is null");
        }
    }

    public void showTempWords() {

        if (CollectionUtils.isEmpty(tempWords)){
            Logger.i("checkAndShowTempWords() temp word is empty");
            return;
        }
        updateCandidateList(tempWords);
    }

    public void clearFixedWords() {
        fixedWords.clear();
    }

    public List getFixedWords(){
        return fixedWords;
    }



    public void updateCandidateList(List candidate) {
        // The toString call here means candidate must not be null.
        Logger.d("listUpDate() candidate: "+candidate.toString());
        Logger.d("listUpDate() candidate.containsAll(fixeds): "+candidate.containsAll(fixedWords));

        // When fixedWords is empty, containsAll is always true. isFixed therefore starts false and
        // is set back to true below.
        boolean isFixed = !candidate.containsAll(fixedWords);
        // With no view attached, the list is only cached for showTempWords.
        if (listener == null) {
            Logger.w("mView is null");
            tempWords.clear();
            tempWords.addAll(candidate);
            return;
        }

        if (fixedWords.size() <= 0 && candidate.containsAll(fixedWords)) {
            isFixed = true;
        }
        AiCallStateHolder instance = AiCallStateHolder.instance;
        ArrayList<String> searchResults = instance.getSearchResults();
        // While ringing or answered, with more than one search result and no pending AI tag, the
        // search results replace the candidates. This path returns before tempWords is cleared.
        if (listDataModel.isRingingOrAnswered()
                && searchResults.size() > 1
                && !instance.getAiTagPending()) {
            listener.showCandidateList(searchResults, false, 1, false);
            return;

        }
        // An empty list is only logged, but tempWords is still cleared below.
        if (CollectionUtils.isEmpty(candidate) && candidate.size() <= 0) {
            Logger.w("candidate is null");
        } else {
            listener.showCandidateList(candidate, isFixed, 1, true);
        }

        tempWords.clear();
    }

    public void loadTempWords() {
        CopyOnWriteArrayList cacheWords=AiCallStateHolder.instance.getCallbackList();

        tempWords.clear();
        tempWords.addAll(cacheWords);
    }


    public void showFixedWords() {
        Logger.d("showFixed :" + fixedWords);
        updateCandidateList(fixedWords);
    }

    // 用户选择候选词后发起NLP请求
    public void onUserChoice(String payloadText, int position) {
        Logger.d("userChoice");
        // Stops current TTS unless a tone is playing.
        if (!TtsManager.ins().isPlayingTone()) {

            ProcessManage.ins().stopTtsPlay();
        }

        // The trim call means payloadText must not be null. Blank text redisplays the fixed words
        // instead.
        if (!TextUtils.isEmpty(payloadText.trim())) {

            String ttsNlpString = callModel.getUserTranscript() + "_split_" + payloadText;

            Logger.d("ttsNlpString : " + ttsNlpString);
            // Position 1 sends the user transcript joined with the reply and also speaks the
            // reply. Any other position sends only the raw text.
            if (position == 1) {

                // Uses "normal" only when the call is ringing and a speaking language is set, and
                // "first_do" otherwise.
                if (listDataModel.isRinging()&&!TextUtils.isEmpty(SettingsSp.ins().getSpeakingLanguage())){
                    ProcessManage.ins().doNlp(ttsNlpString, "normal");
                } else {
                    ProcessManage.ins().doNlp(ttsNlpString, "first_do");
                }
                TtsListPresenter.getInstance().speakText(payloadText);
            } else {
                ProcessManage.ins().doNlp(payloadText, "call_phone_2.2");
            }

        } else {
            showFixedWords();
            Logger.w("payloadText is null");
        }
    }
}
