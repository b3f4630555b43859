/*
 * Keeps the application context and a main-looper Handler, both set once by initApplication, which
 * then posts a 500 ms task that registers telephony listeners and clears cached call data. The
 * context getters, releaseMemory and postDelayedOnMain depend on initApplication having run first.
 */
package app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.aicall.utils.CallDataCleaner;
import com.bumptech.glide.Glide;

// Deferred app initialization bootstrap.
public abstract class AppBootstrap {
    private static Context appContext;
    private static Handler mainHandler;
    private static boolean initialized;

    static {
        System.setProperty("rx2.purge-enabled", "false");
    }

    /**
     * The task runs on the main looper half a second after initApplication, not inline.
     */
    private static void scheduleDeferredInit() {
        postDelayedOnMain(() -> AppBootstrap.initPrivacyDependentServices(), 500L);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isResourceEnabled() {
        return appContext.getResources().getBoolean(SecondaryResourceIds.valueId);
    }

    private static void initPrivacyDependentServices() {
        // Telephony listeners are registered only when the privacy flag reads true; the cache
        // clear below runs either way.
        if (SettingsSp.ins().getPrivacy(false)) {
            TelephonyUtil.SimStateReceiver.registerReceiver(appContext);
            TelephonyUtil.PreciseStateProxy.INS.listen();
        }
        CallDataCleaner.clearAllInCache();
    }

    public static void postDelayedOnMain(Runnable runnable, long delayMs) {
        Handler handler = mainHandler;
        // Before initApplication the handler is null, so the task is dropped rather than queued.
        if (handler == null) {
            Logger.w("mainHandler is null");
            return;
        }
        handler.postDelayed(runnable, delayMs);
    }

    public static void initApplication(Context context) {
        // A second call keeps the first context and handler.
        if (initialized) {
            Logger.w("already set application");
            return;
        }
        appContext = context;
        initialized = true;
        // scheduleDeferredInit below needs this handler to be non-null, or its task is dropped.
        mainHandler = new Handler(Looper.getMainLooper());
        com.xiaomi.ai.log.Logger.setLogLevel(-1);
        scheduleDeferredInit();
    }

    public static void releaseMemory() {
        Glide.get(appContext).clearMemory();
        Glide.get(appContext).trimMemory(20);
        HttpConstant.getInstance().trimMemory();
    }
}
