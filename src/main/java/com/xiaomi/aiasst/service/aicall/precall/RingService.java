/*
 * A started-only service that passes the incoming number from its start intent to the
 * AutoPickupManager2 singleton and resumes it; stop ends the service, and shutdownEngine reaches
 * the manager directly.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.aiassistant.common.util.Logger;

import aicall.voice.AutoPickupManager2;

public class RingService extends Service {
    /**
     * Read from each start intent; it stays null until a start arrives with an intent.
     */
    private String incomingNumber = null;

    /**
     * A null context is ignored; the number travels as the "incoming_number" extra that
     * onStartCommand reads.
     */
    public static void start(Context context, String incomingNumber) {
        if (context == null) return;
        Intent intent = new Intent(context, RingService.class);
        intent.putExtra("incoming_number", incomingNumber);
        context.startService(intent);
    }

    public static void stop(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, RingService.class);
        context.stopService(intent);
    }

    /**
     * Static, so it works without a running service instance; it ends the manager through its
     * key-press handler.
     */
    public static void shutdownEngine() {
        AutoPickupManager2.getInstance().onKeyPressed();
    }

    public void startEngine3() {

        Logger.d("startEngine()");
        AutoPickupManager2.getInstance().init(incomingNumber);
        AutoPickupManager2.getInstance().resume();

    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("onBinder");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart of the service, skips the engine start entirely.
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        incomingNumber = intent.getStringExtra("incoming_number");

        startEngine3();
        return super.onStartCommand(intent, flags, startId);
    }
}
