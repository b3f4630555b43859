/*
 * Sends the in-call subtitle commands to the NLP engine from one shared instance: start subtitles,
 * or stop them and move to auto-answer or to user input. Each method passes the command name as
 * both doNlp arguments. It does so only after ProcessManage reports the engine started; otherwise
 * it logs a warning and sends nothing, with no retry.
 */
package com.xiaomi.aiasst.service.aicall.wrapper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;

public class PhoneSubtitleWrapper extends CallScreenSubPresenter {
    private static PhoneSubtitleWrapper ins;

    private PhoneSubtitleWrapper(){}

    public static synchronized PhoneSubtitleWrapper getInstance() {
        if (ins == null) {
            synchronized (PhoneSubtitleWrapper.class) {
                if (ins == null) {
                    ins = new PhoneSubtitleWrapper();
                }
            }
        }
        return ins;
    }

    public void start_phone_subtitles(){
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("phone_subtitles","phone_subtitles");
        } else {
            Logger.w("can not send PHONE_SUBTITLE, engine is not started");
        }
    }

    public void stop_subtitles_to_auto_answer(){
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("stop_subtitles_to_auto_answer","stop_subtitles_to_auto_answer");
        } else {
            Logger.w("can not send PHONE_SUBTITLE, engine is not started");
        }
    }

    public void stop_subtitles_to_user_input(){
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("stop_subtitles_to_user_input","stop_subtitles_to_user_input");
        } else {
            Logger.w("can not send PHONE_SUBTITLE, engine is not started");
        }
    }

    /**
     * Holds nothing of its own, so there is nothing to release.
     */
    @Override
    void destroy() {

    }
}
