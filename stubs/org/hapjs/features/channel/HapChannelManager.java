// Stand-in for the quick-app platform's channel SDK org.hapjs.features.channel.HapChannelManager (not
// served by any registry; the quick-app host that opens channels is another program): no host connects
// here, so the checker and the handler the app registers are never called.
package org.hapjs.features.channel;

import android.content.Context;

import org.hapjs.features.channel.appinfo.HapApplication;

public class HapChannelManager {
    private static final HapChannelManager INSTANCE = new HapChannelManager();

    public interface ApplicationChecker {
        boolean accept(HapApplication application);
    }

    public interface EventHandler {
        void onOpen(IHapChannel channel);

        void onReceiveMessage(IHapChannel channel, ChannelMessage message);

        void onClose(IHapChannel channel, int code, String reason);

        void onError(IHapChannel channel, int code, String reason);
    }

    public static HapChannelManager get() {
        return INSTANCE;
    }

    public void initialize(Context context, ApplicationChecker checker, EventHandler handler) {
    }
}
