/*
 * Wraps Context.registerReceiver so every runtime receiver goes through one registration path;
 * registerReceiver is only another name for register.
 */
package app.cta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers run-time receivers with the export flag that Android 13 and later ask for: the
 * receivers here listen to system and other apps' broadcasts.
 */
public final class ReceiverRegistrar {
    private ReceiverRegistrar() {
    }

    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU) the exported flag is passed; earlier versions have no flag
        // parameter, so the two-argument call is used. Either way the result is the sticky intent
        // matching the filter, if there is one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return register(context, receiver, filter);
    }
}
