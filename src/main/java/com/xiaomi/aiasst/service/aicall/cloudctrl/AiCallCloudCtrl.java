/*
 * Decides whether the call-screen feature and its default entrance are on, and keeps them current
 * when cloud feature data changes. For each value it reads a cloud flag from FeatureCtrlHolder and
 * passes it to SettingsSp, whose answer is the result. Both results are cached in static fields
 * that the getters and the listener overwrite. registerDataChangeListener installs one listener
 * that recomputes both values, starts or stops the entrance service, and updates the lab item's
 * visibility and toggle.
 */
package com.xiaomi.aiasst.service.aicall.cloudctrl;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.MiuiLabManager;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.incall.InCallCompat;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;

public class AiCallCloudCtrl {
    /**
     * Last resolved call-screen value; here it is only read by the log lines.
     */
    private static boolean callScreenCloudCtrl;
    private static boolean callScreenDefaultEntrance;

    /**
     * Recomputes on every call instead of returning the cached field, and refreshes the entrance
     * value as a side effect.
     */
    public static boolean canUseCallScreen() {
        callScreenCloudCtrl = FeatureCtrlHolder.ins().
                getFeatureEnable("ai_call_callscreen");
        callScreenCloudCtrl = SettingsSp.ins().getAIcallStatus(callScreenCloudCtrl);
        callScreenDefaultEntrance();

        Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl);
        return callScreenCloudCtrl;
    }

    public static boolean callScreenDefaultEntrance() {
        callScreenDefaultEntrance = FeatureCtrlHolder.ins().
                getFeatureEnable("ai_call_callscreen_entrance");
        callScreenDefaultEntrance = SettingsSp.ins().getAIcallScreenInteriorStatus(callScreenDefaultEntrance);
        Logger.i("callScreenDefaultEntrance:" + callScreenDefaultEntrance);
        return callScreenDefaultEntrance;
    }

    /**
     * Static so that a second registration is skipped; nothing here ever clears it.
     */
    private static FeatureCtrlHolder.DataChangeListener dataChangeListener;


    public static void registerDataChangeListener(Context context) {
        // Only the first call installs a listener, so the context captured by that call is the one
        // the listener uses from then on.
        if (dataChangeListener == null) {
            dataChangeListener = () -> {
                callScreenCloudCtrl = FeatureCtrlHolder.ins().
                        getFeatureEnable("ai_call_callscreen");
                callScreenCloudCtrl = SettingsSp.ins().getAIcallStatus(callScreenCloudCtrl);

                Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl);
                // The lab item is visible only when the "callscreen_lab" flag is on and
                // InCallCompat.hasInCallPlace() returns false.
                MiuiLabManager.setMiuiLabItemVisible(context, FeatureCtrlHolder.ins().
                        getFeatureEnable("callscreen_lab") && !InCallCompat.hasInCallPlace());
                if (callScreenCloudCtrl) {
                    MIUI11CallScreenEntranceService.startEntranceService(context);
                } else {
                    MIUI11CallScreenEntranceService.stopEntranceService(context);
                }

                callScreenDefaultEntrance = FeatureCtrlHolder.ins().
                        getFeatureEnable("ai_call_callscreen_entrance");
                callScreenDefaultEntrance = SettingsSp.ins().getAIcallScreenInteriorStatus(callScreenDefaultEntrance);
                Logger.i("callScreenDefaultEntrance:" + callScreenDefaultEntrance);

                // The toggle uses the application context rather than the captured one, and takes
                // its state from a fresh callScreenDefaultEntrance() read.
                MiuiLabManager.setMiuiLabItemToggle(AiCallApp.getApplication(), callScreenDefaultEntrance());
            };
            FeatureCtrlHolder.ins().addDataChangeListener(dataChangeListener);
            // The listener has not run yet, so this logs the values from the last getter call, or
            // false if no getter has been called.
            Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl + ", callScreenDefaultEntrance:" + callScreenDefaultEntrance);
        }

        Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl);
    }
}
