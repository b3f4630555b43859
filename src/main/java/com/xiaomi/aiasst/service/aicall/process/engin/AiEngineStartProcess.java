/*
 * Starts an AI engine as a Runnable: it marks itself STARTING, calls Engine.start, and if that
 * fails, retries once after 200 ms. It records the final status and hands itself to the
 * ResultListener under its name. The caller can then read isStartSuccess. Because run blocks for
 * both start attempts plus the sleep, it is meant to run on a worker thread.
 */
package com.xiaomi.aiasst.service.aicall.process.engin;

import androidx.annotation.IntDef;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AiEngineStartProcess implements Runnable {

    private static final int RETRY_INTERVAL = 200;
    private static final int INIT = 0;
    private static final int STARTING = 1;
    private static final int START_SUCCESS = 2;
    private static final int START_FAILED = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {INIT, STARTING, START_SUCCESS, START_FAILED})
    private @interface Status {
    }

    private final String name;
    private final Engine engine;
    private final ResultListener resultListener;
    @Status
    private int status;
    private boolean enablePerformanceRecorder = true;

    public AiEngineStartProcess(String name, Engine engine, ResultListener resultListener) {
        this.name = name;
        this.engine = engine;
        this.resultListener = resultListener;
        status = INIT;
    }

    /**
     * Restores the interrupt flag so code further up can still see it; the retry then goes ahead
     * at once without waiting the full interval.
     */
    private void sleep(long milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A null engine or an exception from start both count as a failed attempt, so either one leads
     * to the single retry in run.
     */
    private boolean startEngineSafely(Engine engine) {
        if (null == engine) {
            return false;
        }
        boolean result = false;
        try {
            result = engine.start();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return result;
    }

    public boolean isStartSuccess() {
        return status == START_SUCCESS;
    }

    @Override
    public void run() {

        // 更改状态
        status = STARTING;

        // 开跑记时器
        if (enablePerformanceRecorder) {
            // The start mark is set on every run, but the complete mark is only set on success, so
            // a failed start leaves the timing open.
            PerformanceRecorder.getInstance().markEngineStartStart();
        }

        // start engine
        boolean startResult = startEngineSafely(engine);

        // 第一次启动失败，间隔200ms后再启动一次
        if (!startResult) {
            Logger.w("start engine failed,try again");
            // try again
            sleep(RETRY_INTERVAL);
            // Only one retry: two failures in a row end in START_FAILED, with no further attempts.
            startResult = startEngineSafely(engine);
        }

        // 更改状态
        if (startResult) {
            status = START_SUCCESS;
            // 停下记时器
            if (enablePerformanceRecorder) {
                PerformanceRecorder.getInstance().markEngineStartComplete();
            }
        } else {
            status = START_FAILED;
        }

        // 返回结果
        resultListener.onResult(name, this);
    }

    /**
     * The listener receives this same instance, so it can call isStartSuccess and tell apart
     * several processes started under different names.
     */
    public interface ResultListener {
        void onResult(String name, AiEngineStartProcess bean);
    }

    /**
     * Read only inside run, so it must be set before run starts for it to take effect.
     */
    public void setEnablePerformanceRecorder(boolean enablePerformanceRecorder) {
        this.enablePerformanceRecorder = enablePerformanceRecorder;
    }
}
