/*
 * Wraps the OneTrack analytics library in one lazily created shared object that sends named
 * events, optionally with parameters. The private constructor builds a Configuration (app id,
 * channel, exception catching on, APP mode, GAID off) and creates the OneTrack instance from the
 * application context. Network access and debug mode are static switches that act on OneTrack
 * directly, so they do not need the shared instance.
 */
package com.xiaomi.aiasst.service.stats.onetrack;

import com.xiaomi.aiasst.service.stats.StatsApp;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

public class OneTrackManager {

    //"onetrack app ID"
    private static final String APP_ID = "YOUR_ONETRACK_APP_ID";
    //"onetrack app channel"
    private static final String APP_CHANNEL = "com.xiaomi.aiasst.service";

    private OneTrack mOneTrack;
    private Configuration mConfig;

    public static OneTrackManager mInstance;

    private OneTrackManager() {
        mConfig = new Configuration.Builder()
                .setAppId(APP_ID)
                .setChannel(APP_CHANNEL)
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.APP)
                .setGAIDEnable(false)
                .build();
        mOneTrack = OneTrack.createInstance(StatsApp.getApp(), mConfig);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static OneTrackManager getInstance() {
        if (mInstance == null) {
            synchronized (OneTrackManager.class) {
                if (mInstance == null) {
                    mInstance = new OneTrackManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * true:有网，false:无网
     * @param use
     */
    public static void setNetworkAccessEnabled(boolean use) {
        OneTrack.setAccessNetworkEnable(StatsApp.getApp(), use);
        // Runs on every call, whichever flag is passed.
        OneTrack.setUseSystemNetTrafficOnly();
    }

    /**
     * true:debug，false:不debug
     * @param debug
     */
    public static void setDebugModeEnabled(boolean debug) {
        OneTrack.setDebugMode(debug);
    }

    /**
     * 埋点上报
     * @param eventName
     */
    public void track(String eventName) {
        // An empty map sends the event with no parameters.
        track(eventName, new HashMap<>());
    }

    /**
     * 带有参数的埋点
     * @param eventName
     * @param values
     */
    public void track(String eventName, Map<String, Object> values) {
        // Events are dropped if OneTrack failed to produce an instance.
        if (mOneTrack != null) {
            mOneTrack.track(eventName, values);
        }
    }

}
