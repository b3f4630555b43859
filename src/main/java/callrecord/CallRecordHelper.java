/*
 * Gathers the call-screen checks: cloud feature support, the user's entrance switch with its cloud
 * default, and starting call-state listening once privacy is accepted. isCallRecordSupported and
 * canUseCallScreen are other names for isSupported. init must run before onPrivacyAccepted,
 * because the listener is registered against the stored Application; the support checks need no
 * init.
 */
package callrecord;

import android.app.Application;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;

/**
 * Whether this device and user can use the call screen, and what starts once privacy is accepted.
 */
public final class CallRecordHelper {
    /**
     * Null until init is called.
     */
    private static Application application;

    private CallRecordHelper() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The cloud switch (or its device default) allows the call screen on this device. */
    public static boolean isSupported() {
        return FeatureCtrlManager.getInstance().isFeatureEnabled("ai_call_callscreen");
    }

    public static boolean isCallRecordSupported() {
        return isSupported();
    }

    public static boolean canUseCallScreen() {
        return isSupported();
    }

    /** The in-call entrance is on: the user's switch, or the cloud default while unset. */
    public static boolean isEnabled() {
        return SettingsSp.ins().getAIcallScreenInteriorStatus(
                FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen_entrance"));
    }

    /** Starts the call-state listening that App starts at launch when privacy is already on. */
    public static void onPrivacyAccepted() {
        Logger.i("privacy accepted");
        TelephonyUtil.registerCallStateListener(application);
    }

    public static void recordPrivacyAccepted() {
        onPrivacyAccepted();
    }
}
