/*
 * Offers a lazily created single controller that sends three subtitle commands to the engine:
 * start phone subtitles, stop subtitles and switch to auto answer, and stop subtitles and switch
 * to user input. Each command goes through NlpManager only while ProcessManage reports the engine
 * started; otherwise a warning is logged and the request is dropped.
 */
package aicall.control;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;

public class SubtitleController extends ControllerBase {

    private static SubtitleController instance;

    private SubtitleController() {
    }

    /**
     * Creates the instance on first use and returns that same one afterwards.
     */
    public synchronized static SubtitleController getInstance() {
        if (instance == null) {
            synchronized (SubtitleController.class) {
                if (instance == null) {
                    instance = new SubtitleController();
                }
            }
        }
        return instance;
    }

    public void startPhoneSubtitles() {
        if (ProcessManage.ins().isEngineStarted()) {
            // The command string is passed as both arguments to doNlp.
            NlpManager.ins().doNlp("phone_subtitles", "phone_subtitles");
        } else {
            Logger.w("start_phone_subtitles, engine is not started");
        }
    }

    public void stopSubtitlesToAutoAnswer() {
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("stop_subtitles_to_auto_answer", "stop_subtitles_to_auto_answer");
        } else {
            Logger.w("stop_subtitles_to_auto_answer, engine is not started");
        }
    }

    public void stopSubtitlesToUserInput() {
        if (ProcessManage.ins().isEngineStarted()) {
            NlpManager.ins().doNlp("stop_subtitles_to_user_input", "stop_subtitles_to_user_input");
        } else {
            Logger.w("stop_subtitles_to_user_input, engine is not started");
        }
    }
}
