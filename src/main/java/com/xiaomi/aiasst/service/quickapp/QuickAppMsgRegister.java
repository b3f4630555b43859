/*
 * Connects quick apps to this service by building the message handler with the given context and
 * the signature checker, then passing both to the initialize method of the HapChannelManager
 * singleton.
 */
package com.xiaomi.aiasst.service.quickapp;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;

import org.hapjs.features.channel.HapChannelManager;

public class QuickAppMsgRegister {

    public static void register(Context context){
        QuickAppEventHandler    handler = new QuickAppEventHandler    (context);
        QuickAppApplicationChecker checker = new QuickAppApplicationChecker();

        HapChannelManager.get().initialize(context, checker, handler);
        Logger.i("HapChannelManager initialize");
    }
}
