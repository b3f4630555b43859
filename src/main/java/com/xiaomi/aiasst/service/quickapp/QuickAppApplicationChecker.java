/*
 * Decides whether a quick app may open a channel to this service by comparing its signature string
 * with a fixed list of two accepted values. HapChannelManager uses it as the checker at
 * registration, and a match on any entry accepts the app.
 */
package com.xiaomi.aiasst.service.quickapp;

import com.xiaomi.aiassistant.common.util.Logger;

import org.hapjs.features.channel.HapChannelManager;
import org.hapjs.features.channel.appinfo.HapApplication;

public class QuickAppApplicationChecker implements HapChannelManager.ApplicationChecker {

    private static final String[] SIGNATURE = new String[]{
            "50bc62332d6c967a5ebbfb68286a7f29bb66fe904a1ab84e23f33912db29aafb",
            "6d3e6a3dcbdadb0aa94f64e33a36b01254cb6ef7e14be282d885cd95aeb952e0"};

    @Override
    public boolean accept(HapApplication application) {
        Logger.i("accept() packageName:%s signature:%s", application.mPkgName, application.mSignature);
        for (String signature : SIGNATURE) {
            // The comparison is exact and case-sensitive, so a value that differs only in letter
            // case is rejected.
            if (application.mSignature.equals(signature)) {
                Logger.i("accept this signature");
                return true;
            }
        }
        Logger.e("not accept this signature");
        return false;
    }
}
