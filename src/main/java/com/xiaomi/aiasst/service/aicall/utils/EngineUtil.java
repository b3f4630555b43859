/*
 * Keeps one shared engine controller that wraps a single AiEngineWrapper and tracks its lifecycle
 * in engineStats, moving through STARTING, STARTED, DESTROYING and DESTROYED. startEngine marks
 * the state STARTING, initialises the wrapper, registers a start listener and then starts it on
 * the given Handler. The listener's result moves the state to STARTED or back to DESTROYED.
 * destroyEngine marks DESTROYING until the wrapper's completion callback sets DESTROYED. The
 * remaining getters and has-checks delegate straight to the wrapper.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenState;
import com.xiaomi.aiasst.service.aicall.process.AiEngineWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EngineUtil {
    public static final int ENGINE_STATS_STARTING = 1;
    public static final int ENGINE_STATS_STARTED = 2;
    public static final int ENGINE_STATS_DESTROYING = 3;
    public static final int ENGINE_STATS_DESTROYED = 4;
    private static EngineUtil ins;
    private final CallScreenParams callScreenParams;
    private final CallScreenServiceParams serviceParams;
    private final CallScreenState callScreenState;
    private final AiEngineWrapper aiEngineWrapper;
    /**
     * The state starts at DESTROYED, so isEngineStarted reports false until a start callback
     * reports success.
     */
    private int engineStats = ENGINE_STATS_DESTROYED;
    public static boolean debug;

    private EngineUtil() {
        this.callScreenParams = CallScreenParams.INSTANCE;
        this.serviceParams = CallScreenServiceParams.INSTANCE;
        this.callScreenState = CallScreenState.INSTANCE;
        this.aiEngineWrapper = new AiEngineWrapper();
        // debug is a static flag, set again each time an instance is built; only one instance is
        // ever built.
        EngineUtil.debug = AivsEngineManager.isAivsP4TOrPreview();
    }

    /**
     * Builds the single instance on first use. The method is synchronized, so concurrent first
     * calls still construct only one EngineUtil.
     */
    public static synchronized EngineUtil getInstance() {
        if (EngineUtil.ins == null) {
            synchronized (EngineUtil.class) {
                if (EngineUtil.ins == null) {
                    EngineUtil.ins = new EngineUtil();
                }
            }
        }
        return EngineUtil.ins;
    }

    public boolean isEngineStarting() {
        return engineStats == ENGINE_STATS_STARTING;
    }

    public boolean isEngineStarted() {
        return engineStats == ENGINE_STATS_STARTED;
    }

    public void startEngine(Handler handler, AiEngineWrapper.EngineStartListener listener) {
        Logger.i("startEngine()");
        // Only a pending start is rejected, and the caller's listener is never registered, so it
        // gets no onStart. Calls made while STARTED or DESTROYING go on and restart the wrapper.
        if (isEngineStarting()) {
            Logger.w("engine is starting");
            return;
        }
        this.engineStats = ENGINE_STATS_STARTING;
        this.aiEngineWrapper.initEngine();
        // The listener is set after initEngine and before startEngine, so it sees this start's
        // result. The caller's onStart runs before the state changes, so isEngineStarted still
        // returns false inside that callback.
        this.aiEngineWrapper.setEngineStartListener(isSuccess -> {
            listener.onStart(isSuccess);
            if (isSuccess) {
                engineStats = ENGINE_STATS_STARTED;
            } else {
                engineStats = ENGINE_STATS_DESTROYED;
            }
        });
        this.aiEngineWrapper.startEngine(handler);
    }

    public void destroyEngine(boolean isWhole) {
        // The state is DESTROYING at once and turns DESTROYED only when the wrapper runs the
        // completion callback; isWhole is passed through unchanged.
        this.engineStats = ENGINE_STATS_DESTROYING;
        this.aiEngineWrapper.destroy(isWhole, () -> engineStats = ENGINE_STATS_DESTROYED);
    }

    public Engine getEngine() {
        return this.aiEngineWrapper.getEngine();
    }

    public boolean isEngineDestroying() {
        return engineStats == ENGINE_STATS_DESTROYING;
    }

    public Engine getDownLinkAsrEngine() {
        return this.aiEngineWrapper.getDownLinkAsrEngine();
    }

    public AivsConfig getAivsConfig() {
        return this.aiEngineWrapper.getAivsConfig();
    }

    public boolean hasDownLinkAsrEngine() {
        return this.aiEngineWrapper.hasDownLinkAsrEngine();
    }

    public boolean hasUpLinkAsrEngine() {
        return this.aiEngineWrapper.hasUpLinkAsrEngine();
    }

    public Engine getUpLinkAsrEngine() {
        return this.aiEngineWrapper.getUpLinkAsrEngine();
    }

    /**
     * The annotation is kept only in source and has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineStatsDef {
    }
}
