// Stand-in for the vendor app store's update SDK (com.market.sdk), which no registry serves.
// The launcher screen asks it for a new version of the app (BaseActivity.checkMarketUpdate); there is no
// app store here, so the settings are ignored and update() finds no update.
package com.market.sdk;

import android.content.Context;

public final class XiaomiUpdateAgent {
    public enum Server { PRODUCT }

    private XiaomiUpdateAgent() {
    }

    public static void setContext(Context context) {
    }

    public static void setCheckUpdateOnlyWifi(boolean wifiOnly) {
    }

    public static void setServer(Server server) {
    }

    /** Returns whether an update was found: never, without an app store. */
    public static boolean update(Context context, boolean showDialog) {
        return false;
    }
}
