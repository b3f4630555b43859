/*
 * Holds two view helpers. One enables or disables the SpringBackLayout ancestors of a view, and
 * the other asks the window manager, through reflection, to trim memory at the level given by
 * DeviceInfo.getChipDimension.
 */
package app.cta;

import android.view.View;
import android.view.ViewParent;

import com.xiaomi.aiassistant.common.util.Logger;

import miuix.internal.util.ReflectUtil;
import miuix.springback.view.SpringBackLayout;

public abstract class ViewUtils2 {

    /**
     * 设置弹性布局Enable
     */
    public static void setSpringBackEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        // An immediate SpringBackLayout parent is skipped, so only SpringBackLayouts from the
        // grandparent upward are toggled.
        ViewParent parent = view.getParent();
        if (parent instanceof SpringBackLayout) {
            parent = parent.getParent();
        }

        while (parent != null) {
            if (parent instanceof SpringBackLayout) {
                SpringBackLayout springBackLayout = (SpringBackLayout) parent;
                springBackLayout.setEnabled(enabled);
            }
            try {
                if (parent instanceof SpringBackLayout) {
                    SpringBackLayout springBackLayout = (SpringBackLayout) parent;
                    springBackLayout.setEnabled(enabled);
                }
            } catch (Throwable e) {
            }
            parent = parent.getParent();
        }
    }

    public static void trimWindowMemory() {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            // getInstance is static, so no receiver is needed. trimMemory is then invoked on the
            // returned instance with 40 or 80, and any reflection failure is logged and ignored.
            Object wmg = ReflectUtil.callStaticObjectMethod(clazz, clazz, "getInstance", (Object[]) null);
            int defaultChipDimension = DeviceInfo.getChipDimension();
            Object ret = ReflectUtil.callObjectMethod(clazz.cast(wmg), "trimMemory", new Class[]{Integer.TYPE}, new Object[]{defaultChipDimension});
            Logger.i("invoke : " + ret + "|" + defaultChipDimension);
        } catch (ReflectiveOperationException e) {
            Logger.e("Reflection failed: " + e.getMessage(), new Object[]{e});
        }
    }
}
