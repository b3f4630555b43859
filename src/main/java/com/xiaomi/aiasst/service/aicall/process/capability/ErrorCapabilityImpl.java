/*
 * Routes engine error codes to the ProcessManage singleton. Two separate switches run one after
 * the other, so one code can trigger both. First, ASR timeout, network disabled and connection
 * interrupt report a down-link ASR error, plus an up-link ASR error in subtitles mode. Then those
 * three, with connect failed and TTS timeout, report a network error that carries the code. Any
 * other code, including UNAUTHORIZED, is only logged.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import com.xiaomi.ai.android.capability.ErrorCapability;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;

public class ErrorCapabilityImpl extends ErrorCapability {
    public static final int UNAUTHORIZED = 401;
    public static final int ASR_TIME_OUT = 50010004;
    public static final int TTS_TIME_OUT = 50010005;

    public static final int CONNECT_FAILED = 40010006;
    public static final int NETWORK_DISABLED = 40010007;
    public static final int CONNECTION_INTERRUPT = 40010008;

    @Override
    public void onError(AivsError error) {
        int eType = error.getErrorCode();
        Logger.e("onError:" + eType + ", eventId:" + error.getEventId() + ", msg:" + error.getErrorMessage());

        switch (eType) {
            case ASR_TIME_OUT:
            case NETWORK_DISABLED:
            case CONNECTION_INTERRUPT:
                ProcessManage.ins().onDownLinkAsrError();
                if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
                    ProcessManage.ins().onUpLinkAsrError();
                }

                break;
        }
        switch (eType) {
            case CONNECT_FAILED:
            case NETWORK_DISABLED:
            case CONNECTION_INTERRUPT:
            case TTS_TIME_OUT:
            case ASR_TIME_OUT:
                ProcessManage.ins().onEngineNetError(eType);
                break;
        }
    }
}
