/*
 * Checks that FeatureCtrlHolder.updateConfig follows the stored AI-call switch. With the switch
 * on, an update starts MIUI11CallScreenEntranceService. With it off, an update stops that service.
 * The in-call service is bound first, then the started-service list is cleared.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telecom.InCallService;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.cloudctrl.bean.RulesFeatureCtrlBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud-switch change starts or stops the in-call entrance service. */
@RunWith(RobolectricTestRunner.class)
public class AiCallEntranceSwitchTest {

    @Test
    public void configChangeFollowsTheAiCallSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // The service is bound with the InCallService interface action, as telecom binds it,
        // before any config update is made.
        Robolectric.buildService(InCallAiServiceImpl.class).create().get().onBind(new Intent(InCallService.SERVICE_INTERFACE));
        // Clearing the services recorded so far makes getNextStartedService below return the start
        // that updateConfig caused.
        shadowOf(app).clearStartedServices();

        SettingsSp.ins().putAIcallStatus(true);
        // An empty bean is enough, because the two updates differ only in the switch stored just
        // above them.
        FeatureCtrlHolder.ins().updateConfig(new RulesFeatureCtrlBean());
        assertEquals(MIUI11CallScreenEntranceService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        SettingsSp.ins().putAIcallStatus(false);
        FeatureCtrlHolder.ins().updateConfig(new RulesFeatureCtrlBean());
        assertEquals(MIUI11CallScreenEntranceService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
