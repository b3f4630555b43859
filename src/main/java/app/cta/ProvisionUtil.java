/*
 * Decides once per process whether device setup has finished and caches the answer in a static
 * Boolean.
 */
package app.cta;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.Logger;

public abstract class ProvisionUtil {

    private static Boolean provisioned;

    /**
     * A null context returns false without caching. Setup counts as complete when
     * DEVICE_PROVISIONED or user_setup_complete is 1, and both read 0 when unset. After the first
     * answer, later settings changes are not read again.
     */
    public static boolean isProvisionComplete2(Context context) {
        if (context == null) {
            return false;
        }

        if (provisioned != null) {
            Logger.i("isProvisionComplete():" + provisioned);
            return provisioned.booleanValue();
        }

        int device_provisioned = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        int user_setup_complete = Settings.Secure.getInt(context.getContentResolver(), "user_setup_complete", 0);

        Logger.i("device_provisioned:" + device_provisioned + ", user_setup_complete:" + user_setup_complete);
        provisioned = device_provisioned == 1 || user_setup_complete == 1;
        return provisioned.booleanValue();
    }

}
