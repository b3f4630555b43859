/*
 * Registers a receiver for the ACTION_CLOSE_AI_READER broadcast as soon as it is constructed, and
 * forwards each matching intent to whatever listener is set later. removerListener unregisters the
 * receiver and drops the listener.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CloseByAdbTool {
    private CloseByAdbListener closeByAdbListener;
    private Context context;
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before setListener is called are ignored.
            if (intent != null && "ACTION_CLOSE_AI_READER".equals(intent.getAction()) && CloseByAdbTool.this.closeByAdbListener != null) {
                Logger.i("onReceive() adb close");
                CloseByAdbTool.this.closeByAdbListener.onClose();
            }
        }
    };

    public interface CloseByAdbListener {
        void onClose();
    }

    public CloseByAdbTool(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CLOSE_AI_READER");
        context.registerReceiver(this.receiver, intentFilter);
    }

    public void setListener(CloseByAdbListener closeByAdbListener) {
        this.closeByAdbListener = closeByAdbListener;
    }

    public void removerListener() {
        // Call this only once per instance. A second call finds no registered receiver, and
        // unregisterReceiver throws IllegalArgumentException.
        this.context.unregisterReceiver(this.receiver);
        this.closeByAdbListener = null;
    }
}
