/*
 * Drives the auto-answer phase of a screened call from one shared instance. Starting hands the
 * no-voice-input timing to WithoutVoiceHandlerUtils. Stopping sends a stop_auto_answer NLP
 * request, but only once ProcessManage reports the engine started. Ending clears the
 * hangup-after-TTS flags, cancels the pending no-voice callback and ends the call timer. The class
 * keeps no state of its own beyond the shared singletons it captures when it is built.
 */
package com.xiaomi.aiasst.service.aicall.wrapper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.utils.CallTimerHandlerUtils;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceHandlerUtils;

public class AutoAnswerWrapper extends CallScreenSubPresenter {
    private static AutoAnswerWrapper ins;

    private final CallScreenParams callScreenParams = CallScreenParams.INSTANCE;
    private final WithoutVoiceHandlerUtils withoutVoiceHandlerUtils = WithoutVoiceHandlerUtils.getInstance();
    private final CallTimerHandlerUtils callTimerHandlerUtils = CallTimerHandlerUtils.getInstance();

    private AutoAnswerWrapper(){}

    /**
     * Creates the instance on first use; because the method is synchronized, concurrent first
     * calls cannot build two.
     */
    public static synchronized AutoAnswerWrapper getInstance(){
        if(ins==null){
            synchronized (AutoAnswerWrapper.class){
                if(ins==null){
                    ins = new AutoAnswerWrapper();
                }
            }
        }
        return ins;
    }

    public void start_autoAnswer() {
        withoutVoiceHandlerUtils.sendWithoutVoiceNlp();
    }

    public void stopAutoAnswerNlp(){
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("stop_auto_answer", "stop_auto_answer");
        } else {
            Logger.w("can not send STOP_AUTO_ANSWER, engine is not started");
        }
    }

    /**
     * Both hangup-after-TTS flags go back to false, so a later TTS finish no longer meets the
     * condition TTSWrapper.onTtsFinish checks before scheduling its delayed hangup.
     */
    public void end_autoAnswer() {
        ProcessManage.ins().setHangupTTSPlaying(false);
        callScreenParams.setHangupByTtsFinish(false);
        withoutVoiceHandlerUtils.removeCallBack();
        callTimerHandlerUtils.endCallTimer();
    }

    @Override
    void destroy() {

    }
}
