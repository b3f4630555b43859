/*
 * Picks the greeting spoken at the start of a call. It uses a server opener stored in SettingsSp
 * as one JSON string, or else a fixed text chosen by scene and answer type.
 */
package com.xiaomi.aiasst.service.aicall.prologue;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Default prologue texts. "机主" marks where the prologue's title goes. Openers sent by the
 * server (PrologueRepository.scheduleRequest) replace the built-in text of their scene, the
 * prologue tag "type:answerType", while the assistant answers.
 */
public final class PrologueSelector {
    private static final String OPENERS = "prologue_server_openers";

    private PrologueSelector() {
    }

    /**
     * Checks run in this order: not assistant-answered gives the busy text, whatever openers are
     * stored; then a stored opener for "type:answerType"; then dial_manual; then any answer type
     * other than auto_pick; for auto_pick the type decides. Example: type "friend" with
     * "auto_pick" and no stored opener returns the friend text.
     */
    public static String getPrologueText(String type, boolean asstAnswer, String answerType) {
        if (!asstAnswer) {
            return "你好，机主现在不方便接听，请稍后再拨。";
        }
        String opener = readOpeners().optString(type + ":" + answerType, "");
        if (!opener.isEmpty()) {
            return opener;
        }
        if ("dial_manual".equals(answerType)) {
            return "你好，我是机主的通话助理，有事想和您沟通。";
        }
        if (!"auto_pick".equals(answerType)) {
            return "你好，我是机主的通话助理，他马上就来接听。";
        }
        if ("noNetwork".equals(type)) {
            return "你好，我是机主的通话助理，现在不方便接听，请留言后挂机。";
        }
        if ("friend".equals(type)) {
            return "你好，我是机主的通话助理，请问您找他有什么事？";
        }
        return "你好，我是机主的通话助理，请问您有什么事？";
    }

    /**
     * Stores the server openers by scene; returns true when they differ from the stored ones.
     */
    public static boolean updateOpeners(Map<String, String> openers) {
        // An unchanged map returns false and writes nothing.
        String json = new JSONObject(openers).toString();
        if (json.equals(readOpeners().toString())) {
            return false;
        }
        SettingsSp.ins().putString(OPENERS, json);
        return true;
    }

    /**
     * A missing or unparsable stored value gives an empty object, so every scene falls back to its
     * built-in text.
     */
    private static JSONObject readOpeners() {
        try {
            return new JSONObject(SettingsSp.ins().getString(OPENERS, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
