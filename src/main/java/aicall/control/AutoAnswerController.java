/*
 * Provides a lazily created single controller for auto-answer mode that resets per-call state,
 * schedules the no-voice NLP task and asks the engine to stop auto answering. It uses the
 * WithoutVoiceScheduler and CallTimer singletons captured at construction and the shared
 * AiCallState inherited from ControllerBase.
 */
package aicall.control;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.utils.CallTimer;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;

public class AutoAnswerController extends ControllerBase {

    private static AutoAnswerController instance;

    private final WithoutVoiceScheduler signalManager;
    private final CallTimer sessionManager;

    private AutoAnswerController() {
        this.signalManager = WithoutVoiceScheduler.getInstance();
        this.sessionManager = CallTimer.getInstance();
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public synchronized static AutoAnswerController getInstance() {
        if (instance == null) {
            synchronized (AutoAnswerController.class) {
                if (instance == null) {
                    instance = new AutoAnswerController();
                }
            }
        }
        return instance;
    }

    /**
     * Resets state variables and runnables
     */
    public void reset() {
        // Clears the hangup-TTS flag and speaker state, then cancels the pending no-voice runnable
        // and the call timer so neither fires after the reset.
        ProcessManage.ins().setHangupTTSPlaying(false);
        this.listDataModel.setSpeakerOn(false);
        this.signalManager.removeWithoutVoiceRunnable();
        this.sessionManager.cancel();
    }

    public void clearSession() {
        // Schedules the no-voice NLP task; reset() is the method that removes that runnable again.
        this.signalManager.scheduleWithoutVoiceNlp();
    }

    /**
     * Stop auto answering by sending signal to engine
     */
    public void stopAutoAnswer() {
        // The command is sent only while the engine runs; otherwise it is dropped after a warning
        // and is not retried.
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("stop_auto_answer", "stop_auto_answer");
        } else {
            Logger.w("can not send STOP_AUTO_ANSWER, engine is not started");
        }
    }

}
