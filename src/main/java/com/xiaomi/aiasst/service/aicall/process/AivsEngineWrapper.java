/*
 * Builds, starts and tears down up to four speech engines that share one configuration: a main
 * engine, a down-link ASR engine and, only on supported devices, an up-link ASR engine and a
 * down-link TTS engine. startEngine schedules initEngine, which picks the environment and calls
 * initAivsEngine to fill the config, create the engines and register capabilities wired to the
 * NLP, ASR and TTS manager singletons. realStart then starts each engine on a background task and
 * reports one combined result once every starter has answered. destroy stops the ASR managers at
 * once and schedules destroyEngine, which releases the engines; engineDestroying delays a start
 * requested during that wait, and destroyFinish makes a repeated teardown skip the release.
 */
package com.xiaomi.aiasst.service.aicall.process;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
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
import com.xiaomi.aiasst.service.aicall.utils.DeviceIdUtils;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import settings.SettingsStore;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.AppBootstrap;
import executor.BackgroundExecutor;
import app.cta.AppSignature;
import app.cta.DeviceInfo;
import app.cta.MainThreadUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;

public class AivsEngineWrapper {
    private static final String TAG = "AIVS:";
    /**
     * Used as the auth client id and as the common suffix of every engine id built in
     * initAivsAnonymousAuth.
     */
    static final String ANONYMOUS_CLIENT_ID = "YOUR_CLIENT_ID";
    static final String ANONYMOUS_SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String ANONYMOUS_APIKEY_DEBUG = "YOUR_API_KEY_DEBUG";
    static final String ANONYMOUS_APIKEY_ONLINE = "YOUR_API_KEY_ONLINE";
    /**
     * isTestSign compares the app signature against this prefix to choose the debug API key over
     * the online one.
     */
    static final String APP_SIGN_TEST_PREFIX = "8ddb34";

    public interface EngineDestroyListener {
        void onDestroy();
    }
    public interface EngineStartListener {
        void onStart(boolean success);
    }
    /**
     * Set by startEngine only after initEngine has run, and cleared by destroyEngine;
     * notifyEngineStart skips it while null.
     */
    private EngineStartListener engineStartListener;

    private Engine mMainEngine;
    private Engine mUpLinkAsrEngine;
    private Engine mDownLinkAsrEngine;
    private Engine mDownLinkTtsEngine;
    private AivsConfig mConfig;
    private AiEngineStartProcess mainEngineStarter;
    private AiEngineStartProcess upLinkAsrEngineStarter;
    private AiEngineStartProcess downLinkAsrEngineStarter;
    private AiEngineStartProcess downLinkTtsEngineStarter;
    /**
     * One entry per engine started by realStart: null while that starter is still running, then
     * its success flag. The map is also the lock shared by realStart's callback and destroyEngine.
     */
    private final HashMap<AiEngineStartProcess, Boolean> engineStartResultMap = new HashMap<>();
    /**
     * Environment code written to "aivs.env"; initEngine sets 0, 1 or 3 and then reads the stored
     * value back.
     */
    private int mEnv = 0;
    /**
     * True once destroyEngine has run to the end; a later destroyEngine then only clears the
     * monitor. startEngine and setAlreadyFinish put it back to false.
     */
    private boolean destroyFinish = false;
    private SpeechSynthesizerCapabilityImpl speechSynthesizerCapability;
    /**
     * Raised by destroy before the scheduled teardown and lowered at the end of destroyEngine on
     * both of its paths; startEngine delays itself while it is raised.
     */
    private boolean engineDestroying = false;
    /**
     * Milliseconds. Used as the teardown delay and as the start delay: destroy at t=0 tears down
     * at 500, a start at t=100 runs at 600, so the start always lands no earlier than the pending
     * teardown.
     */
    private static final int DELAY_ENGINE_DESTROY = 500;
    /**
     * Each engine gets a fresh ClientInfo from this, so callers can set a distinct engine id on
     * each one.
     */
    private Settings.ClientInfo createClientInfo(String deviceId) {
        return new Settings.ClientInfo()
                .setDeviceId(deviceId)
                .setMode(DeviceInfo.getMarketName())// 设备型号
                .setAndroidId(ThemeUtils.getProperty("ro.miui.ui.version.name", ""));// MIUI版本号
    }

    /**
     * Synchronized on the instance like initAivsEngine, so a teardown and a rebuild never
     * interleave.
     */
    private synchronized void destroyEngine() {
        Logger.i(TAG + "destroyEngine()");

        synchronized (engineStartResultMap) {
            engineStartResultMap.clear();
        }

        // Down-link recording stops before the destroyFinish check, so a repeated call still
        // silences it.
        DownLinkAsrManager.ins().setCanRecord(false);
        DownLinkAsrManager.ins().stopAudioInput();

        // A second teardown after a finished one only resets the monitor and the destroying flag,
        // skipping the release and manager cleanup below.
        if (destroyFinish) {
            Logger.w("already finish");
            ProcessMonitor.clearAll();
            engineDestroying = false;
            return;
        }
        // Engines are released first, then each manager drops its listeners and state.
        releaseEngines();

        DownLinkAsrManager.ins().unListenTtsStatus();
        NlpManager.ins().cleanVars();
        DownLinkAsrManager.ins().cleanVars();
        UpLinkAsrManager.ins().setCanRecord(false);
        UpLinkAsrManager.ins().stopAudioInput();
        UpLinkAsrManager.ins().cleanVars();

        TtsManager.ins().cleanVars();
        TtsManager.ins().destroy();

        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.cleanVars();
            speechSynthesizerCapability = null;
        }

        // Dropping the listener means no start result can reach a caller once teardown has run.
        engineStartListener = null;
        destroyFinish = true;

        ProcessMonitor.onEngineDestroy();
        ProcessMonitor.clearAll();

        engineDestroying = false;

        // 上报性能数据
        PerformanceRecorder.getInstance().reportPerformance();
        Logger.i(TAG + "destroyEngine() end");
    }
    /**
     * Must run after mConfig is fully filled, since every engine is created from it; a null
     * mConfig returns early and creates nothing. The main and down-link ASR engines are always
     * created; the other two only on supported devices, and otherwise stay null because
     * releaseEngines nulled them beforehand.
     */
    private void initAivsAnonymousAuth() {
        Logger.i(TAG + "initAivsAnonymousAuth()");

        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }

        mConfig.putString("auth.client_id", ANONYMOUS_CLIENT_ID);
        // A test-signed build gets the debug API key, any other build the online key.
        boolean isTest = isTestSign(AppBootstrap.getAppContext());
        Logger.i("initAivsEngine签名"+isTest);
        if (isTest) {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_DEBUG);
        } else {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_ONLINE);
        }
        mConfig.putString("auth.anonymous.sign_secret", ANONYMOUS_SIGN_SECRET);

        // The four engine ids differ only by the prefix in front of the shared client id.
        Settings.ClientInfo clientInfo = createClientInfo(DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext())).setEngineId("main_" + ANONYMOUS_CLIENT_ID);
        mMainEngine = Engine.create(AppBootstrap.getAppContext(),mConfig, clientInfo, 5);

        Settings.ClientInfo clientInfo2 = createClientInfo(DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext())).setEngineId("asr_" + ANONYMOUS_CLIENT_ID);
        mDownLinkAsrEngine = Engine.create(AppBootstrap.getAppContext(), mConfig, clientInfo2, 5);

        Settings.ClientInfo clientInfo3 = createClientInfo(DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext())).setEngineId("uplinkasr_" + ANONYMOUS_CLIENT_ID);
        Settings.ClientInfo clientInfo4 = createClientInfo(DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext())).setEngineId("downlinktts" + ANONYMOUS_CLIENT_ID);
        Logger.w("startEngine mUpLinkAsrEngine isModelIsSupported"+DeviceSupportChecker.isSupportedDevice());

        if (DeviceSupportChecker.isSupportedDevice()) {
            mUpLinkAsrEngine = Engine.create(AppBootstrap.getAppContext(), mConfig, clientInfo3, 5);
            mDownLinkTtsEngine = Engine.create(AppBootstrap.getAppContext(), mConfig, clientInfo4, 5);

            Logger.i("initAivsAnonymousAuth:" + "AICallService");
        }
    }
    /**
     * Rebuilds everything from scratch under the instance lock: release, new config, engine
     * creation, manager reset, capability registration.
     */
    private synchronized void initAivsEngine() {
        Logger.i(TAG + "initAivsEngine()");

        // Besides releasing the old engines this nulls mConfig, which the new config below
        // replaces.
        releaseEngines();

        mConfig = new AivsConfig();

        mConfig.putInt("aivs.env", mEnv);
        mConfig.putInt("asr.vad_type", 2);
        mConfig.putBoolean("asr.enable_timeout", false);
        // 合成超时
        mConfig.putInt("tts.recv_timeout", 120);
        mConfig.putInt("asr.recv_timeout",  120);
        mConfig.putInt("asr.minvoice", 25);//帧数
        mConfig.putInt("asr.minsil", 50);//帧数
        // The stored speaker picks tts.speed: for example the "AiNiRobot" speaker gets 13, while a
        // name matching none of the four branches leaves tts.speed out of the config.
        String voiceName = SettingsStore.INSTANCE.getSpeaker();
        if ("XiaoMi&ttsOutput.speaker:xinran".equals(voiceName)) {
            mConfig.putInt("tts.speed", 14);
            Logger.i("initAivsEngine 泡芙");
        } else if (voiceName.equals("AiNiRobot")) {
            mConfig.putInt("tts.speed", 13);
            Logger.i("initAivsEngine 蜜糖");
        } else if (voiceName.equals("XiaoMi_M88")) {
            mConfig.putInt("tts.speed", 11);
            Logger.i("initAivsEngine 青葱");
        } else if (voiceName.equals("XiaoMi")) {
            mConfig.putInt("tts.speed", 10);
            Logger.i("initAivsEngine 茉莉");
        }
        mConfig.putString("asr.codec", "OPUS");
        mConfig.putInt("connection.keep_alive_type", 1);
        mConfig.putBoolean("tts.enable_internal_player", false);
        mConfig.putBoolean("track.enable", true);
        // 配置鉴权相关参数
        initAivsAnonymousAuth();

        // 添加指令
        InstructionCapabilityImpl instructionCapability = new InstructionCapabilityImpl();

        // 清除数据
        NlpManager.ins().cleanVars();
        // The down-link manager is reset, allowed to record, initialized and set to follow TTS
        // status before any engine is started.
        DownLinkAsrManager.ins().cleanVars();
        DownLinkAsrManager.ins().setCanRecord(true);
        DownLinkAsrManager.ins().init();
        DownLinkAsrManager.ins().listenTtsStatus();
        UpLinkAsrManager.ins().cleanVars();
        // Up-link recording is switched off unless subtitles mode is on; in subtitles mode the
        // flag is left as it stands.
        if (!CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            UpLinkAsrManager.ins().setCanRecord(false);
        }
        UpLinkAsrManager.ins().init();

        // The main engine's instruction capability forwards to both the NLP and the TTS manager.
        instructionCapability.addInstruction(NlpManager.ins());
        instructionCapability.addInstruction(TtsManager.ins());

        mMainEngine.registerCapability(instructionCapability);
        // A synthesizer capability left from an earlier init is cleaned before a new one replaces
        // it.
        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.cleanVars();
            speechSynthesizerCapability = null;
        }
        speechSynthesizerCapability = new SpeechSynthesizerCapabilityImpl();
        mMainEngine.registerCapability(speechSynthesizerCapability);
        mMainEngine.registerCapability(new ErrorCapabilityImpl());

        // TtsCacheManager is pointed at the capability just registered, so it never holds the one
        // cleaned above.
        TtsCacheManager.setCapability(speechSynthesizerCapability);
        // 注册下行通道专属engine的capability
        InstructionCapabilityImpl asrInstructionCapability = new InstructionCapabilityImpl();

        asrInstructionCapability.addInstruction(DownLinkAsrManager.ins());

        // The down-link ASR engine gets only the down-link manager's instructions plus an error
        // handler.
        mDownLinkAsrEngine.registerCapability(asrInstructionCapability);
        mDownLinkAsrEngine.registerCapability(new ErrorCapabilityImpl());
        // 注册上行通道专属engine的capability;
        if (DeviceSupportChecker.isSupportedDevice()) {
            // Same support check as in initAivsAnonymousAuth, so the up-link ASR and down-link TTS
            // engines used here are non-null.
            Logger.i("PhoneTitle isModelIsSupported");
            InstructionCapabilityImpl upLinkAsrInstructionCapability = new InstructionCapabilityImpl();
            upLinkAsrInstructionCapability.addInstruction(UpLinkAsrManager.ins());
            mUpLinkAsrEngine.registerCapability(upLinkAsrInstructionCapability);
            mUpLinkAsrEngine.registerCapability(new ErrorCapabilityImpl());

            DownLinkTtsCapabilityImpl downLinkTtsEngine = new DownLinkTtsCapabilityImpl();

            mDownLinkTtsEngine.registerCapability(downLinkTtsEngine);
            mDownLinkTtsEngine.registerCapability(new ErrorCapabilityImpl());
        }


        Logger.i(TAG + "init AivsEngine over");
    }

    /**
     * Returns false for an empty signature; otherwise true only when the signature starts with
     * APP_SIGN_TEST_PREFIX. The signature is logged through the secret logger.
     */
    public static boolean isTestSign(Context context) {
        String signString = AppSignature.getAppSignature(context);
        if (TextUtils.isEmpty(signString)) {
            Logger.w("get app signature is empty");
            return false;
        }
        Logger.i_secret("signature:" + signString);
        return signString.startsWith(APP_SIGN_TEST_PREFIX);
    }

    /**
     * ProcessMonitor always hears the result; the listener only if one is still set.
     */
    private void notifyEngineStart(boolean success) {
        if (success) {
            ProcessMonitor.onEngineStartSuccess();
        } else {
            ProcessMonitor.onEngineStartFailed();
        }
        if (engineStartListener != null) {
            engineStartListener.onStart(success);
        }
    }

    /**
     * Starts every created engine in parallel and turns their separate results into one
     * notifyEngineStart call.
     */
    private void realStart() {
        Logger.i(TAG + "realStart()");

        // Each finishing starter records its flag, then scans the map. With three engines
        // reporting true, true, false, the first two callbacks still see a null and return; the
        // last sees no null and reports false, since one failure makes the whole start fail.
        AiEngineStartProcess.ResultListener resultListener = (name, aiEngineStartProcess) -> {
            synchronized (engineStartResultMap) {
                Logger.i("name:%s start result:%s", name, aiEngineStartProcess.isStartSuccess());
                engineStartResultMap.put(aiEngineStartProcess, aiEngineStartProcess.isStartSuccess());
                boolean allStartSuccess = true;
                for (AiEngineStartProcess starter : engineStartResultMap.keySet()) {
                    Boolean result = engineStartResultMap.get(starter);
                    if (result == null) {//表示某个线程还在执行 直接return
                        return;
                    }
                    if (!result) {
                        allStartSuccess = false;
                    }
                }
                //表示所有engine都启动了
                notifyEngineStart(allStartSuccess);
            }
        };
        // The lock is held while starters are submitted, so no callback can scan the map before
        // every starter has its null entry; otherwise an engine that started quickly could find
        // only itself in the map and report all started.
        synchronized (engineStartResultMap) {
            engineStartResultMap.clear();

            // Only engines that exist get a starter, so on an unsupported device just two results
            // are awaited.
            if (mMainEngine != null) {
                mainEngineStarter = new AiEngineStartProcess("main-engine", mMainEngine, resultListener);
                BackgroundExecutor.execute(mainEngineStarter);
                engineStartResultMap.put(mainEngineStarter, null);
            }

            if (mDownLinkAsrEngine != null) {
                downLinkAsrEngineStarter = new AiEngineStartProcess("downlink-asr-engine", mDownLinkAsrEngine, resultListener);
                BackgroundExecutor.execute(downLinkAsrEngineStarter);
                engineStartResultMap.put(downLinkAsrEngineStarter, null);
            }

            if (mUpLinkAsrEngine != null) {
                upLinkAsrEngineStarter = new AiEngineStartProcess("uplink-asr-engine", mUpLinkAsrEngine, resultListener);
                BackgroundExecutor.execute(upLinkAsrEngineStarter);
                engineStartResultMap.put(upLinkAsrEngineStarter, null);
            }

            if (mDownLinkTtsEngine != null) {
                downLinkTtsEngineStarter = new AiEngineStartProcess("downlink-tts-engine", mDownLinkTtsEngine, resultListener);
                BackgroundExecutor.execute(downLinkTtsEngineStarter);
                engineStartResultMap.put(downLinkTtsEngineStarter, null);
            }
        }
    }

    /**
     * An exception from one release is logged and swallowed, so the remaining engines are still
     * released and nulled.
     */
    private void releaseEngineSafely(Engine engine) {

        try {
            engine.release();
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Each engine field is released if set and then nulled; mConfig is dropped together with the
     * main engine, so getAivsConfig returns null afterwards.
     */
    private void releaseEngines() {
        Logger.i(TAG + "releaseEngines() isMainThread:" + MainThreadUtil.isMainThread());

        if (mMainEngine != null) {
            releaseEngineSafely(mMainEngine);
            mMainEngine = null;
            mConfig = null;
            Logger.i(TAG + "releaseEngines() mMainEngine released");
        } else {
            Logger.i(TAG + "mMainEngine is null ");
        }

        if (mDownLinkAsrEngine != null) {
            releaseEngineSafely(mDownLinkAsrEngine);
            mDownLinkAsrEngine = null;
            Logger.i(TAG + "releaseEngines() mDownLinkAsrEngine released");
        } else {
            Logger.i(TAG + "mDownLinkAsrEngine is null ");
        }

        if (mUpLinkAsrEngine != null) {
            releaseEngineSafely(mUpLinkAsrEngine);
            mUpLinkAsrEngine = null;
            Logger.i(TAG + "releaseEngines() mUpLinkAsrEngine released");
        } else {
            Logger.i(TAG + "mUpLinkAsrEngine is null ");
        }

        if (mDownLinkTtsEngine != null) {
            releaseEngineSafely(mDownLinkTtsEngine);
            mDownLinkTtsEngine = null;
            Logger.i(TAG + "releaseEngines() mDownLinkTtsEngine released");
        } else {
            Logger.i(TAG + "mDownLinkTtsEngine is null ");
        }

        Logger.i(TAG + "releaseEngines() over");
    }

    /**
     * Stops both ASR managers' input right away but defers releasing the engines to destroyEngine
     * on a background task.
     */
    public void destroy(boolean isImmediately, EngineDestroyListener engineDestroyListener) {
        Logger.i(TAG + "destroy()");
        engineDestroying = true;
        DownLinkAsrManager.ins().unInit();
        DownLinkAsrManager.ins().forceFinishPayload();
        DownLinkAsrManager.ins().stopAudioInput();
        DownLinkAsrManager.ins().setCanRecord(false);
        DownLinkAsrManager.ins().stopAudioInput();
        UpLinkAsrManager.ins().unInit();
        UpLinkAsrManager.ins().forceFinishPayload();
        UpLinkAsrManager.ins().setCanRecord(false);
        UpLinkAsrManager.ins().stopAudioInput();

        // The starters are dropped here, while the engines themselves stay until destroyEngine
        // releases them.
        mainEngineStarter = null;
        downLinkAsrEngineStarter = null;
        upLinkAsrEngineStarter = null;
        downLinkTtsEngineStarter = null;
        if (mConfig != null) {
            mConfig = null;
        }
        // Delay choice: a hangup command already returned or isImmediately gives 0 ms, anything
        // else DELAY_ENGINE_DESTROY, so destroy(false, l) with no hangup waits 500 ms.
        boolean hangupCommandBack = NlpManager.ins().isHangupCommandBack();
        Logger.w("hangupCommandBack:" + hangupCommandBack);
        // The listener is called from the scheduled task, only after destroyEngine has returned.
        BackgroundExecutor.schedule(() -> {
            Logger.w("hangupCommandBack in delay : " + NlpManager.ins().isHangupCommandBack());
            destroyEngine();
            if (engineDestroyListener != null) {
                engineDestroyListener.onDestroy();
            }
        }, hangupCommandBack || isImmediately ? 0 : DELAY_ENGINE_DESTROY, TimeUnit.MILLISECONDS);
    }

    /**
     * Null before initEngine and after any releaseEngines or destroy.
     */
    public AivsConfig getAivsConfig() {
        return mConfig;
    }
    /**
     * Creates the engines if the main one is missing, reads its authorization, then releases every
     * engine, including ones created earlier. Returns an empty string if the main engine could not
     * be created.
     */
    public String getAuthorization() {

        String engineAuthorization = "";
        if (mMainEngine == null) {
            initEngine();
        }

        if (mMainEngine != null) {
            engineAuthorization = mMainEngine.getAuthorization();
        }
        releaseEngines();
        return engineAuthorization;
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

    public Engine getUpLinkAsrEngine() {
        return mUpLinkAsrEngine;
    }

    /**
     * These checks are false before initEngine and after a release; on an unsupported device the
     * up-link ASR and down-link TTS checks stay false.
     */
    public boolean hasDownLinkAsrEngine() {
        return mDownLinkAsrEngine != null;
    }

    public boolean hasDownLinkTtsEngine() {
        return mDownLinkTtsEngine != null;
    }

    public boolean hasUpLinkAsrEngine() {
        return mUpLinkAsrEngine != null;
    }

    /**
     * Picks the environment, rebuilds the engines through initAivsEngine, then reads the
     * environment back from the config to log it, with a toast for the two preview environments.
     */
    public void initEngine() {
        Logger.i(TAG + "initEngine()");
        PerformanceRecorder.getInstance().markEngineInitStart();

        // The preview-for-test check comes first, so it wins when both environment flags are set.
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
        // Without a config the environment readback and the init-complete mark are both skipped.
        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }
        mEnv = mConfig.getInt("aivs.env");
        switch (mEnv) {
            case 0:
                Logger.i("AivsConfig.ENV_PRODUCTION");
                break;
            case 2:
                Logger.i("AivsConfig.ENV_STAGING");
                break;
            case 1:
                Logger.i("AivsConfig.ENV_PREVIEW");
                ToastUtil.showShort(AppBootstrap.getAppContext(), "当前是PREVIEW环境");
                break;
            case 3:
                Logger.i("AivsConfig.ENV_PREVIEW4TEST");
                ToastUtil.showShort(AppBootstrap.getAppContext(), "当前是P4T环境");
                break;
            default:
                break;
        }

        PerformanceRecorder.getInstance().markEngineInitComplete();
    }

    /**
     * Only clears destroyFinish, so the next destroyEngine does a full release again.
     */
    public void setAlreadyFinish() {
        destroyFinish = false;
    }

    public void setEngineStartListener(EngineStartListener engineStartListener) {
        this.engineStartListener = engineStartListener;
    }

    /**
     * destroyFinish is reset at once; the rebuild runs later on a background task, delayed by
     * DELAY_ENGINE_DESTROY while a teardown is pending.
     */
    public void startEngine(EngineStartListener listener) {
        Logger.i(TAG + "startEngine()");
        destroyFinish = false;
        ProcessMonitor.onEngineStart();
        int delay = 0;

        if (engineDestroying) {
            delay = DELAY_ENGINE_DESTROY;
            Logger.i("delay start engine with time:" + delay);
        }

        // The order matters: engines are built before the listener is set, and the listener is set
        // before realStart, so it is in place before any starter can report.
        BackgroundExecutor.schedule(() -> {
            initEngine();
            setEngineStartListener(listener);
            realStart();
        }, delay, TimeUnit.MILLISECONDS);
    }
}
