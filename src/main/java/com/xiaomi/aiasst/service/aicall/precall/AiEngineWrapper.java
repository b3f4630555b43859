/*
 * Builds, starts and tears down one speech engine that speaks short prompts before a call is
 * answered. initEngine releases any earlier engine, fills a new AivsConfig with ASR, TTS and
 * anonymous-auth settings, creates the Engine from it and registers capabilities on it.
 * startEngine must follow: it runs the start process on a new thread, and its listener posts the
 * incoming-call prompt. mMainEngine is shared by all methods; releasing nulls it at once and frees
 * the old engine on a background thread.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.DeviceUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.PropertyUtils;
import app.cta.AppSignature;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.process.capability.ErrorCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.capability.InstructionCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.engin.AiEngineStartProcess;

public class AiEngineWrapper {

    private static final String APP_SIGN_TEST = "8ddb342f2da5408402d7568af21e29f9";
    private static final String APP_SIGN_RELEASE = "701478a1e3b4b7e3978ea69469410f13";
    private static final String ANONYMOUS_APIKEY_ONLINE = "YOUR_ANONYMOUS_API_KEY_ONLINE";
    private static final String ANONYMOUS_APIKEY_DEBUG = "YOUR_ANONYMOUS_API_KEY_DEBUG";
    private static final String ANONYMOUS_SIGN_SECRET = "YOUR_ANONYMOUS_SIGN_SECRET";
    private static final String ANONYMOUS_CLIENT_ID = "YOUR_CLIENT_ID";

    private int mEnv = 0;
    private Engine mMainEngine;
    private AiEngineStartProcess mainEngineStarter;
    private final static int DELAY_ENGINE_DESTROY = 500;
    private PreCallSpeechSynthesizerCapabilityImpl speechSynthesizerCapability;
    private AivsConfig mConfig;

    public void initEngine() {
        Logger.d("initAivsEngine start");
        // Releasing first means a repeated initEngine never keeps two engines, though the old one
        // may still be shutting down while the new one is built.
        releaseEngines();

        initAivsEngine();
        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }
    }

    private synchronized void initAivsEngine() {
        Logger.d("initAivsEngine start");

        mConfig = new AivsConfig();

        mConfig.putInt("aivs.env", mEnv);
        // VAD类型
        mConfig.putInt("asr.vad_type", 2);
        // 是否开启asr超时
        mConfig.putBoolean("asr.enable_timeout", false);
        // 设置TTS的接收超时时间
        mConfig.putInt("tts.recv_timeout", 120);
        // 设置ASR的接收超时时间
        mConfig.putInt("asr.recv_timeout", 120);

        mConfig.putInt("asr.minvoice", 25);
        mConfig.putInt("asr.minsil", 50);
        // 使用OPUS编码
        mConfig.putString("asr.codec", "OPUS");
        mConfig.putInt("connection.keep_alive_type", 1);

        mConfig.putBoolean("tts.enable_internal_player", false);

        // 数据回流开关
        mConfig.putBoolean("track.enable", true);

        // Order matters: this creates mMainEngine from the config as filled so far, and the
        // registerCapability calls below would hit a null engine if it ran later.
        initAivsAnonymousAuth();

        InstructionCapabilityImpl instructionCapability = new InstructionCapabilityImpl();
        instructionCapability.addInstruction(PreCallTtsManager.ins());
        mMainEngine.registerCapability(instructionCapability);

        // Each init registers a new synthesizer capability on the new engine, so the previous one
        // has its state cleared through cleanVars before it is dropped.
        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.cleanVars();
            speechSynthesizerCapability = null;
        }

        speechSynthesizerCapability = new PreCallSpeechSynthesizerCapabilityImpl();
        mMainEngine.registerCapability(speechSynthesizerCapability);
        mMainEngine.registerCapability(new ErrorCapabilityImpl());
    }

    public AivsConfig getAivsConfig() {
        return mConfig;
    }

    private void initAivsAnonymousAuth() {
        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }
        mConfig.putString("auth.client_id", ANONYMOUS_CLIENT_ID);

        // The anonymous api key depends on the app signature: the debug key when it matches the
        // test signature, otherwise the online key.
        boolean isTestSign = isTestSign(AiCallApp.getApplication());
        Logger.i("initAivsEngine签名" + isTestSign);
        if (isTestSign) {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_DEBUG);
        } else {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_ONLINE);
        }
        mConfig.putString("auth.anonymous.sign_secret", ANONYMOUS_SIGN_SECRET);
        String deviceId = DeviceUtils.getDeviceId(AiCallApp.getApplication());
        Settings.ClientInfo clientInfo = createClientInfo(deviceId);
        clientInfo.setEngineId("asr_" + ANONYMOUS_CLIENT_ID);
        Logger.d("initAivsAnonymousAuth:AICallService");

        mMainEngine = Engine.create(AiCallApp.getApplication(), mConfig, clientInfo, 5);
    }

    private Settings.ClientInfo createClientInfo(String deviceId) {
        return new Settings.ClientInfo()
                .setMode(DeviceUtil.getProductModel())
                .setAndroidId(PropertyUtils.get("ro.miui.ui.version.name", ""));
    }

    /**
     * 判断签名
     *
     * @param context
     * @return true：testsign false：releasesign
     */
    public static boolean isTestSign(Context context) {
        // Any signature other than the test one, including null, yields false, so an unrecognised
        // build is treated as release.
        String signature = AppSignature.getAppSignature(context);

        return APP_SIGN_TEST.equals(signature);

    }

    /**
     * Clearing mConfig makes getAivsConfig return null until the next initEngine.
     */
    public void destroy(boolean shouldStopVoip) {
        if (mConfig != null) {
            mConfig = null;
        }
        releaseEngines();
    }

    public void releaseEngines() {
        if (mMainEngine != null) {
            try {
                // The field is cleared before release starts so no caller posts to an engine being
                // released; the finally keeps it null even if starting the thread throws.
                Engine engine = mMainEngine;
                mMainEngine = null;
                releaseEngineAsync(engine);
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                mMainEngine = null;
            }
        }
    }

    private void releaseEngineAsync(Engine engine) {
        // Release runs on its own thread so the caller is not blocked; a failure is only logged.
        new Thread(() -> {
            if (engine != null) {
                try {
                    engine.release();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        }).start();
    }

    public Engine getEngine() {
        return mMainEngine;
    }

    public void startEngine(Handler handler) {
        // A zero delay still defers realStart to the handler's thread instead of running it inline
        // in the caller.
        handler.postDelayed(() -> realStart(handler), 0);
    }

    private void realStart(Handler handler) {
        // The listener ignores both arguments and reads mMainEngine when it fires, so if the
        // engine was released in the meantime doTts gets null and posts nothing.
        AiEngineStartProcess.ResultListener resultListener = (isFull, starter) -> {
            doTts(mMainEngine);
        };

        // Without an engine, because initEngine was not called or it was already released, nothing
        // starts and no prompt is spoken.
        if (mMainEngine != null) {
            mainEngineStarter = new AiEngineStartProcess("precall-main-engine", mMainEngine, resultListener);
            new Thread(mainEngineStarter).start();
        }
    }

    private boolean success;
    private EngineStartListener engineStartListener;
    public interface EngineStartListener {
        void onStart(boolean success);
    }

    public void generateNoNetworkTTS() {
        if (mMainEngine != null) {
            // The prompt says there is no network, so automatic answering cannot be used.
            Event<SpeechSynthesizer.Synthesize> event = PreCallTtsManager.ins().buildTtsEvent("当前无网络无法使用自动应答");
            doTts(mMainEngine, event);
        }
    }

    public void doTts(Engine engine) {
        // Default prompt announcing an incoming call, spoken once the engine has started.
        Event<SpeechSynthesizer.Synthesize> event = PreCallTtsManager.ins().buildTtsEvent("来电话了");
        doTts(engine, event);
    }

    public void doTts(Engine engine, final Event<SpeechSynthesizer.Synthesize> eventSource) {
        // A missing event or payload is logged and skipped rather than posted.
        if (eventSource == null) {
            Logger.w("event is null");
            return;
        }

        if (eventSource.getPayload() == null) {
            Logger.w("getPayload is null");
            return;
        }

        eventSource.getId();
        // A null engine silently drops the event.
        if (engine != null) {
            engine.postEvent(eventSource);
        }
    }

}
