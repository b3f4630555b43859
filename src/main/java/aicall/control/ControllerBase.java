/*
 * Gives the controllers one shared base holding the call-state, list-data and screen-mode
 * singletons, plus a view listener that callers install through setListener.
 */
package aicall.control;

import contract.ListView;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;

abstract class ControllerBase {
    protected final AiCallStateHolder callModel = AiCallStateHolder.instance;
    protected final AiCallState listDataModel = AiCallState.INSTANCE;
    protected final CallScreenModeManager callConfigModel = CallScreenModeManager.INSTANCE;
    protected ListView listener;

    public void setListener(ListView listener) {
        this.listener = listener;
    }
}
