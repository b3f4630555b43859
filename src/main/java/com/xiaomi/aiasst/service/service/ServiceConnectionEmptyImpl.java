/*
 * A ServiceConnection whose connect and disconnect callbacks do nothing, for a binding where
 * neither the binder nor the connection state is needed.
 */
package com.xiaomi.aiasst.service.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceConnectionEmptyImpl implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
