/*
 * Replies to an incoming broadcast with an ask-for-permission broadcast whose "canUseCallScreen"
 * extra carries the result of CallRecordHelper.canUseCallScreen(). If a cloud-control config is
 * already cached, the reply goes out at once. Otherwise a sync is started and the same reply is
 * posted 500 ms later on the main handler, without waiting for the sync to finish.
 */
package com.xiaomi.aiasst.service.aicall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlSyncThread;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;

import callrecord.CallRecordHelper;

import app.cta.MainHandler;

public class AgentReceiver extends BroadcastReceiver {
    private void sendPermissionBroadcast(Context context) {
        // This is read each time a reply is built, so the delayed reply carries the value as it
        // stands 500 ms later.
        boolean canUseCallScreen = CallRecordHelper.canUseCallScreen();
        Intent intent = new Intent();
        intent.putExtra("canUseCallScreen", canUseCallScreen);
        intent.setAction("com.xiaomi.aiasst.service.ask_for_permission");
        context.sendBroadcast(intent);
    }

    private void retryWithDelay(Context context) {
        // 再次发送广播
        sendPermissionBroadcast(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FeatureCtrlManager ctrlMgr = FeatureCtrlManager.getInstance();
        if (ctrlMgr.hasCachedConfig()) {
            // 本地已有云控配置，直接回复广播
            sendPermissionBroadcast(context);
        } else {
            // 启动同步
            CloudCtrlSyncThread.startSync();
            // 500ms后再次回复
            MainHandler.getInstance().postDelayed(() -> retryWithDelay(context), 500);
        }
    }
}
