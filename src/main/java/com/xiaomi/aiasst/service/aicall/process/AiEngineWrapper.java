/*
 * Owns the AIVS engines used during a call: a main engine for instructions and speech synthesis, a
 * downlink ASR engine and, on supported devices only, an uplink ASR engine and a downlink TTS
 * engine. initEngine picks the environment, fills one shared AivsConfig, creates the engines from
 * it and registers capabilities that route their instructions to the ASR, translation, NLP and TTS
 * manager singletons. startEngine later starts each created engine on its own thread and reports
 * one combined result through the EngineStartListener once every engine has answered. destroy
 * stops the managers at once and tears the engines down either immediately or after a short delay,
 * guarded by an init counter.
 */
package com.xiaomi.aiasst.service.aicall.process;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.PropertyUtils;
import com.xiaomi.aiasst.service.aicall.AppContextHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAiTranslationManager;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAiTranslationManager;
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.capability.DownLinkTtsCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.capability.ErrorCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.capability.InstructionCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.capability.SpeechSynthesizerCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.engin.AiEngineStartProcess;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsCacheManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.cta.AppSignature;
import app.cta.DeviceInfo;
import app.cta.ToastUtil;
import io.reactivex.Observable;
import settings.SettingsStore;

public class AiEngineWrapper {

    // 测试签名
    static final String APP_SIGN_TEST = "8ddb342f2da5408402d7568af21e29f9";

    // 匿名鉴权参数
    static final String ANONYMOUS_CLIENT_ID = "YOUR_CLIENT_ID";
    static final String ANONYMOUS_APIKEY_DEBUG = "YOUR_API_KEY_DEBUG";
    static final String ANONYMOUS_APIKEY_ONLINE = "YOUR_API_KEY_ONLINE";
    static final String ANONYMOUS_SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * Milliseconds used both for the deferred teardown in destroy and for how long startEngine
     * postpones realStart while a teardown is pending, so a start asked for during teardown waits
     * the same span.
     */
    private static final int DELAY_ENGINE_DESTROY = 500;

    // 引擎
    private Engine mMainEngine;    // 主引擎
    private Engine mDownLinkAsrEngine;    // 下行asr
    private Engine mUpLinkAsrEngine;     // 上行asr
    private Engine mDownLinkTtsEngine;     // 下行tts
    private AivsConfig mConfig;

    private SpeechSynthesizerCapabilityImpl speechSynthesizerCapability;

    /**
     * Environment index written to aivs.env; initEngine sets it to 3, 1 or 0 from
     * AivsEngineManager and reads it back from the config afterwards.
     */
    private int mEnv = 0;
    /**
     * Set once destroyEngine has run its full teardown, so a second destroyEngine call only clears
     * the monitor records; startEngine and setAlreadyFinish reset it to false.
     */
    private boolean destroyFinish = false;

    /**
     * True from destroy until destroyEngine ends or the delayed teardown is skipped; startEngine
     * reads it to postpone realStart.
     */
    private boolean engineDestroying = false;

    /**
     * Bumped on every initAivsEngine, so a delayed teardown can tell that newer engines exist.
     */
    private volatile int engineInitCount = 0;

    /**
     * Receives the combined start result; destroyEngine clears it, so it must be set again before
     * the next startEngine.
     */
    private EngineStartListener engineStartListener;
    /**
     * Maps each starter launched by realStart to its result, where null means that engine has not
     * answered yet; access is guarded by locking the map itself, since results arrive on the
     * starter threads.
     */
    private final HashMap<AiEngineStartProcess, Boolean> engineStartResultMap = new HashMap<>();

    /**
     * Only realStart assigns these starters, one per engine that exists at that moment.
     */
    private AiEngineStartProcess mainEngineStarter;
    private AiEngineStartProcess downLinkAsrEngineStarter;
    private AiEngineStartProcess upLinkAsrEngineStarter;
    private AiEngineStartProcess downLinkTtsEngineStarter;

    public interface EngineStartListener {
        void onStart(boolean isSuccess);
    }

    public interface EngineDestroyListener {
        void onDestroy();
    }

    /**
     * Builds client parameters from the market name and a system property read with an empty
     * default; each caller then sets its own engine id on the returned object.
     */
    private Settings.ClientInfo createClientInfo(String deviceId) {
        // 客户端参数
        return new Settings.ClientInfo()
                .setMode(DeviceInfo.getMarketName())
                .setAndroidId(PropertyUtils.get("ro.miui.ui.version.name", ""));
    }


    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * Final teardown, synchronized on this wrapper so it cannot interleave with initAivsEngine or
     * with the delayed check in destroy. Clearing the start-result map first drops the pending
     * entries of an earlier realStart.
     */
    private synchronized void destroyEngine() {
        Logger.i("destroyEngine() start");

        synchronized (engineStartResultMap) {
            engineStartResultMap.clear();
        }

        DownLinkAsrManager.ins().setCanRecord(false);
        DownLinkAsrManager.ins().stopAudioInput();

        // A call after a completed teardown skips releasing and resetting again, but still clears
        // the monitor records and ends the destroying state.
        if (destroyFinish) {
            Logger.w("already finish");
            // 清理所有记录
            ProcessMonitor.clearAll();
            engineDestroying = false;
            return;
        }

        // Engines are released before the managers are reset; the release itself runs on
        // background threads.
        releaseEngines();

        DownLinkAsrManager.ins().unListenTtsStatus();

        NlpManager.ins().cleanVars();

        DownLinkAsrManager.ins().cleanVars();

        UpLinkAsrManager.ins().setCanRecord(false);
        UpLinkAsrManager.ins().stopAudioInput();
        UpLinkAsrManager.ins().cleanVars();

        UpLinkAiTranslationManager.ins().setCanRecord(false);
        UpLinkAiTranslationManager.ins().stopAudioInput();
        UpLinkAiTranslationManager.ins().cleanVars();

        DownLinkAiTranslationManager.ins().setCanRecord(false);
        DownLinkAiTranslationManager.ins().stopAudioInput();
        DownLinkAiTranslationManager.ins().cleanVars();

        TtsManager.ins().cleanVars();
        TtsManager.ins().destroy();

        // The capability is dropped here, so getSpeechSynthesizerCapability returns null until the
        // next initAivsEngine.
        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.cleanVars();
            speechSynthesizerCapability = null;
        }

        engineStartListener = null;
        // Marks the teardown complete so a second call takes the early return above.
        destroyFinish = true;

        ProcessMonitor.onEngineDestroy();
        // 清理所有记录
        ProcessMonitor.clearAll();

        // From here on startEngine posts realStart without delay.
        engineDestroying = false;

        PerformanceRecorder.getInstance().reportPerformance();

        Logger.i("destroyEngine() end");
    }

    /**
     * Writes the anonymous credentials into mConfig and creates the engines from it, so it must
     * run after every other config key is set, since each Engine.create receives the config. The
     * main and downlink ASR engines are created whenever mConfig exists; the uplink ASR and
     * downlink TTS engines only when DeviceSupportChecker approves, otherwise those fields stay
     * null and realStart skips them.
     */
    private void initAivsAnonymousAuth() {
        // Without a config no engine is created and every engine field stays null.
        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }

        // 比对签名
        mConfig.putString("auth.client_id", ANONYMOUS_CLIENT_ID);
        // The API key depends on whether the APK carries the test signature.
        boolean isTestSign = isTestSign(AppContextHolder.getContext());
        Logger.i("initAivsEngine\u7b7e\u540d" + isTestSign);
        if (isTestSign) {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_DEBUG);
        } else {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_ONLINE);
        }
        mConfig.putString("auth.anonymous.sign_secret", ANONYMOUS_SIGN_SECRET);
        // 主要引擎
        mMainEngine = Engine.create(AppContextHolder.getContext(), mConfig, createClientInfo(getDeviceId(AppContextHolder.getContext()))
                .setEngineId("main_" + ANONYMOUS_CLIENT_ID), 5);

        // 下行asr
        mDownLinkAsrEngine = Engine.create(AppContextHolder.getContext(), mConfig, createClientInfo(getDeviceId(AppContextHolder.getContext()))
                .setEngineId("asr_" + ANONYMOUS_CLIENT_ID), 5);

        // 上行asr
        Settings.ClientInfo uplinkAsr = createClientInfo(getDeviceId(AppContextHolder.getContext()))
                .setEngineId("uplinkasr_" + ANONYMOUS_CLIENT_ID);
        // Each engine id is a prefix joined to the client id; for the TTS engine the prefix has no
        // underscore.
        Settings.ClientInfo downlinkTts = createClientInfo(getDeviceId(AppContextHolder.getContext()))
                .setEngineId("downlinktts" + ANONYMOUS_CLIENT_ID);
        Logger.w("startEngine mUpLinkAsrEngine isModelIsSupported" + DeviceSupportChecker.isSupportedDevice());
        // Both optional engines hang on one device check, so they exist together or not at all.
        if (DeviceSupportChecker.isSupportedDevice()) {
            mUpLinkAsrEngine = Engine.create(AppContextHolder.getContext(), mConfig, uplinkAsr, 5);
            mDownLinkTtsEngine = Engine.create(AppContextHolder.getContext(), mConfig, downlinkTts, 5);
            Logger.i("initAivsAnonymousAuth:AICallService");
        }
    }

    /**
     * Rebuilds the whole setup: releases old engines, bumps the counter that the delayed teardown
     * in destroy compares against, fills a fresh AivsConfig, creates engines through
     * initAivsAnonymousAuth, then resets and re-inits every manager and registers capabilities. It
     * is synchronized on this wrapper, the same lock the delayed teardown takes.
     */
    private synchronized void initAivsEngine() {
        Logger.i("initAivsEngine start");

        // 先把引擎释放
        releaseEngines();
        // Incremented after releasing; a delayed teardown that captured the count before this sees
        // a different value and skips destroyEngine, so it does not release the engines created
        // below.
        engineInitCount++;

        mConfig = new AivsConfig();
        // 设置环境
        mConfig.putInt("aivs.env", mEnv);

        mConfig.putInt("asr.vad_type", 2);
        mConfig.putBoolean("asr.enable_timeout", false);
        mConfig.putInt("tts.recv_timeout", 120);
        mConfig.putInt("asr.recv_timeout", 120);
        mConfig.putInt("asr.minvoice", 25);
        mConfig.putInt("asr.minsil", 50);

        // 语速
        String defaultSpeaker = SettingsStore.INSTANCE.getDefaultSpeakerId();
        // A non-empty speaker setting wins over the default speaker, and each known id maps to its
        // own tts.speed, e.g. AiNiRobot gives 13. A non-empty unknown speaker leaves tts.speed
        // unset without consulting the default, as does an empty speaker with an unmatched
        // default.
        String speaker = SettingsStore.INSTANCE.getSpeaker();
        if (!speaker.isEmpty()) {
            if ("XiaoMi&ttsOutput.speaker:xinran".equals(speaker)) {
                mConfig.putInt("tts.speed", 14);
                Logger.i("initAivsEngine \u6ce1\u8299");
            } else if (speaker.equals("AiNiRobot")) {

                mConfig.putInt("tts.speed", 13);
                Logger.i("initAivsEngine \u871c\u7cd6");
            } else if (speaker.equals("XiaoMi_M88")) {
                mConfig.putInt("tts.speed", 11);
                Logger.i("initAivsEngine \u9752\u8471");
            } else if (speaker.equals("XiaoMi")) {
                mConfig.putInt("tts.speed", 10);
                Logger.i("initAivsEngine \u8309\u8389");
            }
        } else if ("XiaoMi&ttsOutput.speaker:xinran".equals(defaultSpeaker)) {
            mConfig.putInt("tts.speed", 14);
            Logger.i("initAivsEngine \u6ce1\u8299");
        } else if (defaultSpeaker.equals("AiNiRobot")) {

            mConfig.putInt("tts.speed", 13);
            Logger.i("initAivsEngine \u871c\u7cd6");
        } else if (defaultSpeaker.equals("XiaoMi_M88")) {
            mConfig.putInt("tts.speed", 11);
            Logger.i("initAivsEngine \u9752\u8471");
        } else if (defaultSpeaker.equals("XiaoMi")) {
            mConfig.putInt("tts.speed", 10);
            Logger.i("initAivsEngine \u8309\u8389");
        }

        // 上传Opus的音频格式
        mConfig.putString("asr.codec", "OPUS");

        // 设置长连接类型
        mConfig.putInt("connection.keep_alive_type", 1);

        // 不使用SDK内部播放控制器，播放数据由外部播放控制器处理
        mConfig.putBoolean("tts.enable_internal_player", false);

        mConfig.putBoolean("track.enable", true);

        // 匿名用户鉴权
        initAivsAnonymousAuth();

        // Capability
        InstructionCapabilityImpl instructionCapability = new InstructionCapabilityImpl();

        // Managers are reset before re-init so that state from a previous call does not carry
        // over; downlink ASR is switched on for recording while both translation managers start
        // switched off.
        NlpManager.ins().cleanVars();

        DownLinkAsrManager.ins().cleanVars();
        DownLinkAsrManager.ins().setCanRecord(true);
        DownLinkAsrManager.ins().init();
        DownLinkAsrManager.ins().listenTtsStatus();

        UpLinkAsrManager.ins().cleanVars();
        // Uplink ASR recording is switched off explicitly unless subtitles mode is on.
        if (!CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            UpLinkAsrManager.ins().setCanRecord(false);
        }
        UpLinkAsrManager.ins().init();

        UpLinkAiTranslationManager.ins().cleanVars();
        UpLinkAiTranslationManager.ins().setCanRecord(false);
        UpLinkAiTranslationManager.ins().init();

        DownLinkAiTranslationManager.ins().cleanVars();
        DownLinkAiTranslationManager.ins().setCanRecord(false);
        DownLinkAiTranslationManager.ins().init();

        // NLP and TTS instructions from the main engine reach their managers through this one
        // capability.
        instructionCapability.addInstruction(NlpManager.ins());
        instructionCapability.addInstruction(TtsManager.ins());

        // mMainEngine is non-null here because mConfig was set above, so initAivsAnonymousAuth
        // created it.
        mMainEngine.registerCapability(instructionCapability);

        // The old capability is cleaned before a new one replaces it, and TtsCacheManager is then
        // pointed at the new instance.
        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.cleanVars();
            speechSynthesizerCapability = null;
        }

        speechSynthesizerCapability = new SpeechSynthesizerCapabilityImpl();
        mMainEngine.registerCapability(speechSynthesizerCapability);

        // 错误监听
        mMainEngine.registerCapability(new ErrorCapabilityImpl());

        TtsCacheManager.setCapability(speechSynthesizerCapability);

        // Downlink recognition and downlink translation results share the downlink ASR engine.
        InstructionCapabilityImpl asrCapability = new InstructionCapabilityImpl();
        asrCapability.addInstruction(DownLinkAsrManager.ins());
        asrCapability.addInstruction(DownLinkAiTranslationManager.ins());
        mDownLinkAsrEngine.registerCapability(asrCapability);
        // 错误监听
        mDownLinkAsrEngine.registerCapability(new ErrorCapabilityImpl());

        // Same check as in initAivsAnonymousAuth, so the uplink ASR and downlink TTS engines exist
        // inside this branch.
        if (DeviceSupportChecker.isSupportedDevice()) {
            Logger.i("PhoneTitle isModelIsSupported");
            InstructionCapabilityImpl uplinkAsrCapability = new InstructionCapabilityImpl();
            uplinkAsrCapability.addInstruction(UpLinkAsrManager.ins());
            uplinkAsrCapability.addInstruction(UpLinkAiTranslationManager.ins());
            mUpLinkAsrEngine.registerCapability(uplinkAsrCapability);
            // 错误监听
            mUpLinkAsrEngine.registerCapability(new ErrorCapabilityImpl());

            DownLinkTtsCapabilityImpl downLinkTtsCapability = new DownLinkTtsCapabilityImpl();
            mDownLinkTtsEngine.registerCapability(downLinkTtsCapability);
            // 错误监听
            mDownLinkTtsEngine.registerCapability(new ErrorCapabilityImpl());
        }

        Logger.i("init AivsEngine over");
    }

    /**
     * Interrupts every live thread whose name contains OkHttp, using the stack-trace map only as a
     * thread list; any exception is logged and swallowed.
     */
    private void interruptOkHttpThreads() {
        try {
            Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
            Set<Thread> set = map.keySet();

            for (Thread thread : set) {
                String name = thread.getName();
                if (name.contains("OkHttp")) {
                    thread.interrupt();
                    Logger.i_secret("interrupt thread:%d %s", thread.getId(), name);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Compares the app signature against the test constant; a null signature yields false because
     * equals is called on the constant.
     */
    public static boolean isTestSign(Context mContext) {
        String sha1 = AppSignature.getAppSignature(mContext);
        Logger.i("signature:" + sha1);
        return APP_SIGN_TEST.equals(sha1);
    }

    /**
     * Reports to ProcessMonitor first, then to the listener if one is set.
     */
    private void notifyEngineStart(boolean complete) {
        if (complete) {
            ProcessMonitor.onEngineStartSuccess();
        } else {
            ProcessMonitor.onEngineStartFailed();
        }

        if (engineStartListener != null) {
            engineStartListener.onStart(complete);
        }
    }

    /**
     * Starts each existing engine on its own thread and gathers results in engineStartResultMap.
     * The callback fires once per engine; the combined result goes out only when no entry is null,
     * and it is success only if all are true. Example: with main true, downlink ASR false and the
     * other two engines absent, the second callback finds both entries set and reports false.
     */
    private void realStart() {
        final AiEngineStartProcess.ResultListener engineStartListener = (name, engineStartProcess) -> {
            synchronized (engineStartResultMap) {
                Logger.i("name:%s start result:%s", name, engineStartProcess.isStartSuccess());
                engineStartResultMap.put(engineStartProcess, engineStartProcess.isStartSuccess());

                boolean finish = true;
                boolean success = true;
                // Any null entry means some engine is still starting, so nothing is reported yet.
                for (AiEngineStartProcess starter : engineStartResultMap.keySet()) {
                    Boolean result = engineStartResultMap.get(starter);
                    if (result == null) {
                        finish = false;
                        break;
                    }
                    if (!result) {
                        success = false;
                    }
                }

                if (finish) {
                    notifyEngineStart(success);
                }
            }

        };

        // The lock is held while threads launch and placeholders are added, so a fast callback
        // blocks until every null placeholder is in the map and cannot report early on a partial
        // set.
        synchronized (engineStartResultMap) {
            engineStartResultMap.clear();

            if (mMainEngine != null) {
                mainEngineStarter = new AiEngineStartProcess("main-engine", mMainEngine, engineStartListener);
                new Thread(mainEngineStarter).start();
                // The placeholder is put after the thread starts, but the callback needs the same
                // lock, so its put always lands after this one.
                engineStartResultMap.put(mainEngineStarter, null);
            }

            if (mDownLinkAsrEngine != null) {
                downLinkAsrEngineStarter = new AiEngineStartProcess("downlink-asr-engine", mDownLinkAsrEngine, engineStartListener);
                new Thread(downLinkAsrEngineStarter).start();
                engineStartResultMap.put(downLinkAsrEngineStarter, null);
            }

            if (mUpLinkAsrEngine != null) {
                upLinkAsrEngineStarter = new AiEngineStartProcess("uplink-asr-engine", mUpLinkAsrEngine, engineStartListener);
                new Thread(upLinkAsrEngineStarter).start();
                engineStartResultMap.put(upLinkAsrEngineStarter, null);
            }

            if (mDownLinkTtsEngine != null) {
                downLinkTtsEngineStarter = new AiEngineStartProcess("downlink-tts-engine", mDownLinkTtsEngine, engineStartListener);
                new Thread(downLinkTtsEngineStarter).start();
                engineStartResultMap.put(downLinkTtsEngineStarter, null);
            }
        }
    }

    /**
     * Returns false for a null engine or when start throws; otherwise returns what the SDK's start
     * returns.
     */
    private boolean startEngineSafely(Engine engine) {
        boolean retFlag = false;
        if (engine == null) {
            return retFlag;
        }

        try {
            retFlag = engine.start();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return retFlag;
    }

    /**
     * Release runs off the caller's thread, one new thread per engine; errors are only logged.
     */
    private void releaseEngineAsync(final Engine engine) {
        new Thread(() -> {
            try {
                if (engine != null) {
                    engine.release();
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }).start();
    }

    /**
     * Each field is cleared before its engine is handed to a release thread, so the getters and
     * has-checks report the engine as gone at once.
     */
    private void releaseEngines() {
        if (mMainEngine != null) {
            try {
                final Engine engineTemp = mMainEngine;
                mMainEngine = null;
                releaseEngineAsync(engineTemp);
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                mMainEngine = null;
            }
        }

        if (mDownLinkAsrEngine != null) {
            try {
                final Engine engineTemp = mDownLinkAsrEngine;
                mDownLinkAsrEngine = null;
                releaseEngineAsync(engineTemp);
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                mDownLinkAsrEngine = null;
            }
        }

        if (mUpLinkAsrEngine != null) {
            try {
                final Engine engineTemp = mUpLinkAsrEngine;
                mUpLinkAsrEngine = null;
                releaseEngineAsync(engineTemp);
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                mUpLinkAsrEngine = null;
            }
        }

        if (mDownLinkTtsEngine != null) {
            try {
                final Engine engineTemp = mDownLinkTtsEngine;
                mDownLinkTtsEngine = null;
                releaseEngineAsync(engineTemp);
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                mDownLinkTtsEngine = null;
            }
        }
    }

    /**
     * Stops all four managers and drops mConfig right away, then tears the engines down.
     * engineDestroying stays true until destroyEngine finishes or the delayed run is skipped, and
     * startEngine relies on it to postpone starting.
     */
    public void destroy(boolean forceDestroy, final EngineDestroyListener destroyListener) {
        Logger.i("destroy()");

        this.engineDestroying = true;

        DownLinkAsrManager.ins().unInit();
        DownLinkAsrManager.ins().forceFinishPayload();
        DownLinkAsrManager.ins().stopAudioInput();
        DownLinkAsrManager.ins().setCanRecord(false);
        DownLinkAsrManager.ins().stopAudioInput();

        UpLinkAsrManager.ins().unInit();
        UpLinkAsrManager.ins().forceFinishPayload();
        UpLinkAsrManager.ins().setCanRecord(false);
        UpLinkAsrManager.ins().stopAudioInput();

        UpLinkAiTranslationManager.ins().unInit();
        UpLinkAiTranslationManager.ins().forceFinishPayload();
        UpLinkAiTranslationManager.ins().setCanRecord(false);
        UpLinkAiTranslationManager.ins().stopAudioInput();

        DownLinkAiTranslationManager.ins().unInit();
        DownLinkAiTranslationManager.ins().forceFinishPayload();
        DownLinkAiTranslationManager.ins().setCanRecord(false);
        DownLinkAiTranslationManager.ins().stopAudioInput();

        if (mConfig != null) {
            mConfig = null;
        }

        boolean hangupCommand = NlpManager.ins().isHangupCommandBack();
        Logger.w("hangupCommandBack:" + hangupCommand);

        // Teardown runs at once when a hangup command has come back or the caller forces it.
        // Otherwise it waits DELAY_ENGINE_DESTROY ms, skipping the teardown if the engines were
        // initialised again meanwhile, and the destroy listener is called only after that delay.
        if (hangupCommand || forceDestroy) {
            destroyEngine();
            if (destroyListener != null) {
                destroyListener.onDestroy();
            }
        } else {
            // Captured now so the timer can tell whether initAivsEngine ran during the delay.
            final int initCount = engineInitCount;
            Observable.timer(DELAY_ENGINE_DESTROY, TimeUnit.MILLISECONDS)
                    .subscribe((tick) -> {
                        Logger.w("hangupCommandBack in delay : " + NlpManager.ins().isHangupCommandBack());
                        synchronized (AiEngineWrapper.this) {
                            if (initCount == engineInitCount) {
                                destroyEngine();
                            } else {
                                // Newer engines exist, so only the destroying flag is reset and
                                // they are left running.
                                engineDestroying = false;
                            }
                        }
                        if (destroyListener != null) {
                            destroyListener.onDestroy();
                        }
                    }, (error) -> {
                        // On a timer error neither destroyEngine nor the listener runs, and
                        // engineDestroying stays true.
                        Logger.printException(error);
                    });
        }
    }

    /*****************get****************************/

    public AivsConfig getAivsConfig() {
        return mConfig;
    }

    /**
     * Empty string when no main engine exists, e.g. before initEngine or after releaseEngines.
     */
    public String getAuthorization() {
        return mMainEngine != null ? mMainEngine.getAuthorization() : "";
    }

    public Engine getDownLinkAsrEngine() {
        return mDownLinkAsrEngine;
    }

    public Engine getDownLinkTtsEngine() {
        return mDownLinkTtsEngine;
    }

    public Engine getEngine() {
        return mMainEngine;
    }

    public SpeechSynthesizerCapabilityImpl getSpeechSynthesizerCapability() {
        return speechSynthesizerCapability;
    }

    public Engine getUpLinkAsrEngine() {
        return mUpLinkAsrEngine;
    }

    public boolean hasDownLinkAsrEngine() {
        return mDownLinkAsrEngine != null;
    }

    public boolean hasDownLinkTtsEngine() {
        return mDownLinkTtsEngine != null;
    }

    public boolean hasUpLinkAsrEngine() {
        return mUpLinkAsrEngine != null;
    }

    /*****************get end****************************/

    public void initEngine() {
        // Chooses the environment index: 3 for P4T2, 1 for preview, 0 otherwise, then builds the
        // engines; the value read back from the config afterwards drives only logging and a toast
        // in the two preview environments.
        PerformanceRecorder.getInstance().markEngineInitStart();
        // 初始化引擎配置
        if (AivsEngineManager.isAivsP4T2()) {
            mEnv = 3;
            Logger.i("AivsConfig.ENV_PREVIEW4TEST");
        } else if (AivsEngineManager.isAivsPreview2()) {
            mEnv = 1;
            Logger.i("AivsConfig.ENV_PREVIEW");
        } else {
            mEnv = 0;
            Logger.i("AivsConfig.ENV_PRODUCTION");
        }

        initAivsEngine();

        // Guards the getInt below against a null config.
        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }

        mEnv = mConfig.getInt("aivs.env");
        switch (mEnv) {
            case 2:
                Logger.i("AivsConfig.ENV_STAGING");
                break;
            case 0:
                Logger.i("AivsConfig.ENV_PRODUCTION");
                break;
            case 1:
                Logger.i("AivsConfig.ENV_PREVIEW");
                ToastUtil.showShort(AppContextHolder.getContext(), "\u5f53\u524d\u662fPREVIEW\u73af\u5883");
                break;
            case 3:
                Logger.i("AivsConfig.ENV_PREVIEW4TEST");
                ToastUtil.showShort(AppContextHolder.getContext(), "\u5f53\u524d\u662fP4T\u73af\u5883");
                break;
            default:
                break;
        }
        PerformanceRecorder.getInstance().markEngineInitComplete();
    }

    public boolean isEngineDestroying() {
        return engineDestroying;
    }

    /**
     * Clears the completed-teardown mark, so the next destroyEngine performs the full teardown
     * again.
     */
    public void setAlreadyFinish() {
        destroyFinish = false;
    }

    public void setEngineStartListener(EngineStartListener engineStartListener) {
        this.engineStartListener = engineStartListener;
    }

    /**
     * Resets the completed-teardown mark and notifies ProcessMonitor, then posts realStart on the
     * given handler, delayed by DELAY_ENGINE_DESTROY ms while a teardown is pending and immediate
     * otherwise. Engines must already exist from initEngine, since realStart only starts non-null
     * ones.
     */
    public void startEngine(Handler mHandler) {
        Logger.i("startEngine()");

        destroyFinish = false;
        ProcessMonitor.onEngineStart();

        int time = 0;
        if (engineDestroying) {
            time = DELAY_ENGINE_DESTROY;
            Logger.i("delay start engine with time:" + time);
        }
        mHandler.postDelayed(this::realStart, time);
    }
}
