/*
 * Matches an NLP result against custom replies loaded from CustomReplyStore. Hit questions are
 * looked up by exact text and their answer words are gathered. An auto_answer result then gets one
 * random answer as its text, while common_nlp and call_phone results get up to three random
 * answers put ahead of their candidates. getQlist pages stored questions into a {"values": [...]}
 * JSON string using the static index and over fields as a shared cursor. findCustomMadeAnswer
 * resets that cursor to the start. sendLastCustomMadeAnwser sends a fixed request through
 * ProcessManage.
 */
package com.xiaomi.aiasst.service.aicall.process.nlp;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean.CustomReplyListBean;
import com.xiaomi.aiasst.service.aicall.model.CallScreenCommonBean;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.utils.CustomReplyStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import org.json.JSONArray;

import app.cta.CollectionUtils;

public class DeflaterUtils {

    public static final String CUSTOM_MADE_COMPLETE = "custom_made_complete";

    /**
     * Set by getQlist once the last question it keeps is the final stored one; cleared by
     * findCustomMadeAnswer.
     */
    public static volatile boolean over = false;
    /**
     * Position where getQlist starts scanning; each call leaves it at the last question it added.
     */
    public static int index = 0;

    private final static Random mRand = new Random();

    private DeflaterUtils() {
    }

    /**
     * Keeps answer order, skips null entries and empty words, and keeps duplicates.
     */
    private static void addWords(List<String> answerArray, List<CustomReplyListBean.AnswerListBean> answerList) {
        if (answerList == null || 0 >= answerList.size() || CollectionUtils.isEmpty(answerList)) {
            return;
        }
        for (int i = 0; answerList.size() > i; i++) {
            if (answerList.get(i) == null || TextUtils.isEmpty(answerList.get(i).getWords())) {
                continue;
            }
            answerArray.add(answerList.get(i).getWords());
        }
    }

    /**
     * Returns p_Bean unchanged when there are no hits, no types or no matching answers, but
     * returns null when the store has no data or no reply list, so callers must handle null.
     */
    public static CallScreenCommonBean findCustomMadeAnswer(CallScreenCommonBean p_Bean) {
        index = 0;
        over = false;
        List<String> answerArray = new ArrayList<>();
        List<String> hitList = p_Bean.getHitlist();
        if (CollectionUtils.isEmpty(hitList)) {
            Logger.e("findCustomMadeAnswer:hitList is null");
            return p_Bean;
        }
        List<CustomReplyListBean> customReplyList = null;
        DataBean dataBean = (DataBean) CustomReplyStore.getInstance().loadObject();
        if (dataBean == null) {
            return null;
        }
        customReplyList = dataBean.getCustomReplyList();
        if (customReplyList == null) {
            return null;
        }
        if (customReplyList.size() > 0 && !CollectionUtils.isEmpty(customReplyList)) {
            initAnswerList(answerArray, hitList, customReplyList);
        }
        String types = p_Bean.getTypes();
        if (TextUtils.isEmpty(types) || CollectionUtils.isEmpty(answerArray)) {
            Logger.e("onNlpBack:zhb is null");
            return p_Bean;
        }
        // types is a single string, so at most one of the two branches applies; auto_answer is
        // checked first.
        CallScreenCommonBean callScreenCommonBean = getAutoAnswerCallScreenCommonBean(p_Bean, answerArray, types);
        if (callScreenCommonBean != null) {
            return callScreenCommonBean;
        }

        callScreenCommonBean = getCommonNlpCallPhoneCallScreenCommonBean(p_Bean, answerArray, types);
        if (callScreenCommonBean != null) {
            return callScreenCommonBean;
        }
        return p_Bean;
    }

    private static CallScreenCommonBean getAutoAnswerCallScreenCommonBean(CallScreenCommonBean p_Bean, List<String> answerArray, String types) {
        if ("auto_answer".equals(types)) {
            // nextDouble is in [0,1), so the index is always within range: with 3 answers, 0.72
            // gives 2.16, truncated to 2.
            int nextInt = (int) (mRand.nextDouble() * answerArray.size());
            if (TextUtils.isEmpty(answerArray.get(nextInt))) {
                return p_Bean;
            }
            // The answer replaces the text when it is empty or equals the fixed escaped string;
            // otherwise it is appended with no separator.
            if (TextUtils.isEmpty(p_Bean.getText()) || p_Bean.getText().equals("\u4f60\u8fd8\u6709\u522b\u7684\u4e8b\u4e48")) {
                p_Bean.setText(answerArray.get(nextInt));
            } else {
                p_Bean.setText(p_Bean.getText() + answerArray.get(nextInt));
            }
            return p_Bean;
        }
        return null;
    }

    private static CallScreenCommonBean getCommonNlpCallPhoneCallScreenCommonBean(CallScreenCommonBean p_Bean, List<String> answerArray, String types) {
        if ("common_nlp".equals(types) || "call_phone".equals(types)) {
            if (p_Bean.getCandidate() == null || CollectionUtils.isEmpty(p_Bean.getCandidate())) {
                Logger.e("onNlpBack:zhb is null");
                return p_Bean;
            }

            List<String> candidate = p_Bean.getCandidate();
            Set<Integer> set = new HashSet<>();
            List<String> lastList = new ArrayList<>();
            // Picks min(3, size) distinct random indices; the loop always ends because the target
            // never exceeds the number of possible indices, e.g. 5 answers give 3 picks and 2
            // answers give both.
            int maxSize = answerArray.size() >= 3 ? 3 : answerArray.size();
            while (set.size() < maxSize) {
                set.add(mRand.nextInt(answerArray.size()));
            }
            for (Integer integer : set) {
                lastList.add(answerArray.get(integer));
            }
            // Chosen answers come first, in the set's iteration order, followed by the original
            // candidates.
            lastList.addAll(candidate);
            p_Bean.setCandidate(lastList);
        }
        // Returns null even after editing p_Bean in place, so findCustomMadeAnswer falls through
        // and returns that same edited bean.
        return null;
    }

    /**
     * The running sum keeps growing past 200, so once it reaches 200, every later question is
     * skipped too: with lengths 80, 90, 50 from index 0, the sums are 80 and 170 (both added,
     * index 1), then 220 (skipped). over stays false because 1 is not 2.
     */
    public static String getQlist() throws JSONException {
        List<CustomReplyListBean> customReplyList = null;
        DataBean dataBean = (DataBean) CustomReplyStore.getInstance().loadObject();
        if (dataBean != null) {
            customReplyList = dataBean.getCustomReplyList();
        }
        List<String> array = new ArrayList<>();
        if (CollectionUtils.isEmpty(customReplyList)) {
            return "";
        }
        int sum = 0;
        for (int i = DeflaterUtils.index; customReplyList.size() > i; i++) {
            if (!CollectionUtils.isEmpty(customReplyList) && !TextUtils.isEmpty(customReplyList.get(i).getQuestion())) {
                sum = sum + customReplyList.get(i).getQuestion().length();
                if (sum < 200) {
                    DeflaterUtils.index = i;
                    array.add(customReplyList.get(i).getQuestion());
                }
            }
        }
        if (array.isEmpty()) {
            return "";
        }
        JSONArray jarry = new JSONArray(array);
        JSONObject object = new JSONObject();
        object.put("values", jarry);
        if (DeflaterUtils.index == customReplyList.size() - 1) {
            DeflaterUtils.over = true;
        }
        return object.toString();
    }

    /**
     * Each hit adds the answers of every stored reply whose question equals it exactly, so a
     * repeated hit adds the same answers again.
     */
    private static void initAnswerList(List<String> answerList, List<String> hitList, List<CustomReplyListBean> customReplyList) {
        for (int i = 0; hitList.size() > i; i++) {
            String hitStr = hitList.get(i);
            for (int k = 0; customReplyList.size() > k; k++) {
                if (!TextUtils.isEmpty(customReplyList.get(k).getQuestion()) && TextUtils.equals(hitStr, customReplyList.get(k).getQuestion())) {
                    List<CustomReplyListBean.AnswerListBean> answerList1 = customReplyList.get(k).getAnswerList();
                    addWords(answerList, answerList1);
                }
            }
        }
    }

    /**
     * Passes the same fixed string as both arguments to doNlp.
     */
    public static void sendLastCustomMadeAnwser() {
        ProcessManage.ins().doNlp("custom_made_reply_transmission", "custom_made_reply_transmission");
    }

}
