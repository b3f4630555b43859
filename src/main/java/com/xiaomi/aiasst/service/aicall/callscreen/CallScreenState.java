/*
 * Static on/off access to call screening that keeps no state of its own. enable writes the flag
 * through SettingsSp and then calls into AICallService, while isEnabled only asks AICallService.
 */
package com.xiaomi.aiasst.service.aicall.callscreen;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AICallService;

/**
 * On/off state of call screening as the older settings list shows it: the stored entrance status
 * over the cloud default (AICallService.callScreenDefaultEntrance).
 */
public final class CallScreenState {
    /**
     * Not instantiable: only the static members are used.
     */
    private CallScreenState() {
    }

    /** Turns call screening on and lets the service re-read the cloud control. */
    public static void enable() {
        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
        AICallService.callScreenCloudCtrl();
    }

    public static boolean isEnabled() {
        return AICallService.callScreenDefaultEntrance();
    }
}
