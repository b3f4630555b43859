/*
 * Sets up and drives one speech engine for text-to-speech. The constructor builds an AivsConfig,
 * creates the main Engine with anonymous auth and registers an instruction capability, a
 * synthesizer capability and an error capability. startEngine then runs an AiEngineStartProcess on
 * a new thread. Its result is kept in engineStartResultMap and the aggregate in success, and the
 * listener is told once every tracked starter has reported. Call setEngineStartListener before
 * startEngine to receive that callback. doTts turns text into a synthesize event through
 * PreViewTtsManager and posts it to the given engine.
 */
package com.xiaomi.aiasst.service.aicall.process.watcher;

import android.os.Handler;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.PropertyUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiasst.service.aicall.process.AivsEngineWrapper;
import com.xiaomi.aiasst.service.aicall.process.capability.ErrorCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.capability.InstructionCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.capability.PreViewSpeechSynthesizerCapabilityImpl;
import com.xiaomi.aiasst.service.aicall.process.engin.AiEngineStartProcess;
import com.xiaomi.aiasst.service.aicall.process.tts.PreViewTtsManager;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.cta.DeviceInfo;

public class SpeechEngine {
    /**
     * initAivsAnonymousAuth writes these constants into the config; of the two api keys, it picks
     * one by the app's signing check.
     */
    private static final String ANONYMOUS_APIKEY_DEBUG = "YOUR_ANONYMOUS_API_KEY_DEBUG";
    private static final String ANONYMOUS_APIKEY_ONLINE = "YOUR_ANONYMOUS_API_KEY_ONLINE";
    private static final String ANONYMOUS_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String ANONYMOUS_SIGN_SECRET = "YOUR_ANONYMOUS_SIGN_SECRET";
    /**
     * doTts speaks this text when it is given null or empty text.
     */
    public static final String WELCOME_TO_LANGUAGE = "您好，我是小爱同学";

    /**
     * Filled lazily by isRestrictImei; null means the property has not been read yet.
     */
    private static Boolean mIsRestrictImei;
    private EngineStartListener engineStartListener;
    private Engine mMainEngine;
    private AivsConfig mConfig;
    /**
     * Written to "aivs.env" in initEngin; nothing in this class assigns it, so it stays 0.
     */
    private int mEnv = 0;
    private AiEngineStartProcess mainEngineStarter;
    private PreViewSpeechSynthesizerCapabilityImpl speechSynthesizerCapability;
    /**
     * Aggregate start result, written inside the start listener and read by getEngineStatus; it is
     * false until a start has completed.
     */
    private boolean success;

    public SpeechEngine(boolean isAiVoice) {
        Logger.d("^_^ network  " + NetUtil.getNetworkStatus());
        initEngin(isAiVoice);
    }


    /**
     * Sets the mode from the market name and the Android id from a system property; the caller
     * sets the engine id afterwards.
     */
    private Settings.ClientInfo createClientInfo(String clientName) {
        return new Settings.ClientInfo()
                .setMode(DeviceInfo.getMarketName())
                .setAndroidId(PropertyUtils.get("ro.miui.ui.version.name", ""));
    }

    /**
     * mConfig must already hold the engine settings. This method adds the client id, the api key
     * and the sign secret, then creates mMainEngine from that config.
     */
    private void initAivsAnonymousAuth() {
        if (mConfig == null) {
            Logger.w("error: mConfig is null");
            return;
        }
        mConfig.putString("auth.client_id", ANONYMOUS_CLIENT_ID);

        boolean isTestSignature = AivsEngineWrapper.isTestSign(AppContextProvider.getContext());
        Logger.i("initAivsEngine" + "签名" + isTestSignature);
        if (isTestSignature) {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_DEBUG);
        } else {
            mConfig.putString("auth.anonymous.api_key", ANONYMOUS_APIKEY_ONLINE);
        }
        mConfig.putString("auth.anonymous.sign_secret", ANONYMOUS_SIGN_SECRET);
        Settings.ClientInfo clientInfo = createClientInfo(DeviceUtils.getDeviceId(AppContextProvider.getContext()));
        clientInfo.setEngineId("main_" + ANONYMOUS_CLIENT_ID);
        mMainEngine = Engine.create(AppContextProvider.getContext(),
                mConfig, clientInfo, 5);
    }

    /**
     * releaseEngines runs first, so an engine from an earlier init is released before mConfig and
     * mMainEngine are replaced.
     */
    private void initEngin(boolean isAiVoice) {
        Logger.i("initAivsEngine start");
        releaseEngines();
        mConfig = new AivsConfig();

        mConfig.putInt("aivs.env", mEnv);
        mConfig.putInt("asr.vad_type", 2);
        mConfig.putBoolean("asr.enable_timeout", false);
        // The TTS and ASR receive timeouts share the same value.
        mConfig.putInt("tts.recv_timeout", 120);
        mConfig.putInt("asr.recv_timeout", 120);

        mConfig.putInt("asr.minvoice", 25);
        mConfig.putInt("asr.minsil", 50);
        mConfig.putString("asr.codec", "OPUS");
        mConfig.putInt("connection.keep_alive_type", 1);
        mConfig.putBoolean("tts.enable_internal_player", false);
        mConfig.putBoolean("track.enable", true);
        // This must come after every config key above, and it must set mMainEngine, because the
        // capability registrations below dereference it.
        initAivsAnonymousAuth();


        InstructionCapabilityImpl playerCapability = new InstructionCapabilityImpl();
        playerCapability.addInstruction(PreViewTtsManager.ins());
        mMainEngine.registerCapability(playerCapability);

        // The old capability is stopped and cleared before it is replaced, so it cannot keep
        // playing after a re-init.
        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.setCanPlay(false);
            speechSynthesizerCapability.cleanVars();
            speechSynthesizerCapability = null;
        }
        speechSynthesizerCapability = new PreViewSpeechSynthesizerCapabilityImpl(isAiVoice);
        mMainEngine.registerCapability(speechSynthesizerCapability);

        mMainEngine.registerCapability(new ErrorCapabilityImpl());

        Logger.i("init AivsEngine over");
    }

    /**
     * Reads the property once. Only the exact value "1" gives true; any other value or an empty
     * result gives false.
     */
    public static boolean isRestrictImei() {
        if (mIsRestrictImei == null) {
            mIsRestrictImei = "1".equals(SystemProperties.get("ro.miui.restrict_imei_p"));
        }
        return mIsRestrictImei;
    }

    private void notifyEngineStart(boolean success) {
        if (engineStartListener != null) {
            engineStartListener.onStart(success);
        }
    }

    public void startEngine(Handler ai_asst_service) {
        Logger.i("startEngine()");
        // A delay of 0 queues realStart on the handler's thread instead of running it inline on
        // the caller's thread.
        ai_asst_service.postDelayed(this::realStart, 0);

    }

    public interface EngineStartListener {
        void onStart(boolean isSuccess);
    }

    /**
     * With keepDashes true this returns the 36-character UUID form. Otherwise it joins the two
     * 64-bit halves in hex. Long.toHexString drops leading zeros, so a half such as 0x0abc… yields
     * "abc…" and the result can be shorter than 32 characters.
     */
    public static String randomRequestId(boolean keepDashes) {
        UUID uuid = UUID.randomUUID();
        return keepDashes ? uuid.toString() :
                Long.toHexString(uuid.getMostSignificantBits()) +
                        Long.toHexString(uuid.getLeastSignificantBits());
    }

    /**
     * Maps each starter to its result; a null value means that starter has not reported yet. Every
     * access synchronizes on the map itself.
     */
    private final HashMap<AiEngineStartProcess, Boolean> engineStartResultMap = new HashMap<>();

    private void realStart() {
        synchronized (engineStartResultMap) {
            // Clearing first stops results from an earlier start from counting toward this one.
            engineStartResultMap.clear();
        }
        // On each report, the listener stores the result and recomputes success as the AND of
        // every finished entry. It notifies only when no entry is still null. With only the
        // main-engine entry, the first report completes the start.
        AiEngineStartProcess.ResultListener resultListener = (engineId, process) -> {
            Logger.i("name:%s start result:%s", engineId, process.isStartSuccess());
            boolean hasFinish = true;
            synchronized (engineStartResultMap) {
                engineStartResultMap.put(process, process.isStartSuccess());
                success = true;
                for (AiEngineStartProcess key : engineStartResultMap.keySet()) {
                    Boolean result = engineStartResultMap.get(key);
                    if (result == null) {
                        hasFinish = false;
                        break;
                    } else {
                        if (!result) {
                            success = false;
                        }
                    }
                }
            }
            if (hasFinish) {
                notifyEngineStart(success);
            }
        };
        // When mMainEngine is null, nothing starts and the listener is never called.
        if (mMainEngine != null) {
            mainEngineStarter = new AiEngineStartProcess("main-engine", mMainEngine, resultListener);
            synchronized (engineStartResultMap) {
                // The null entry goes in before the thread starts, so the callback always finds
                // this starter in the map.
                engineStartResultMap.put(mainEngineStarter, null);
            }
            new Thread(mainEngineStarter).start();
        }
    }

    /**
     * The share flag is set on the capability before the event is posted. Empty text falls back to
     * WELCOME_TO_LANGUAGE.
     */
    public void doTts(Engine engine, boolean addFavoriteHistory, String ttsText, boolean keepOrginText) {
        speechSynthesizerCapability.isShareSounds(keepOrginText);
        if (TextUtils.isEmpty(ttsText)) {
            doTts(engine, PreViewTtsManager.ins().buildTtsEvent(WELCOME_TO_LANGUAGE, addFavoriteHistory));
        } else {
            doTts(engine, PreViewTtsManager.ins().buildTtsEvent(ttsText, addFavoriteHistory));
        }
    }

    /**
     * A null event or payload is logged and dropped. A null engine drops the event without
     * logging. The engine is passed in and need not be mMainEngine.
     */
    public void doTts(Engine engine, Event<SpeechSynthesizer.Synthesize> event) {
        if (event == null) {
            Logger.w("event is null");
            return;
        }
        if (event.getPayload() == null) {
            Logger.w("getPayload is null");
            return;
        }
        Logger.i("doTts:" + event.getPayload().getText());
        Logger.i("doTts() eventId:" + event.getId());
        if (engine != null) {
            engine.postEvent(event);
        }
    }


    public Engine getEngine() {
        return mMainEngine;
    }

    /**
     * True only after a completed start in which every starter succeeded.
     */
    public boolean getEngineStatus() {
        return success;
    }

    /**
     * The capability is only silenced and stays referenced until initEngin replaces it. An
     * exception from release is logged, and the engine reference is still cleared.
     */
    public void releaseEngines() {
        if (speechSynthesizerCapability != null) {
            speechSynthesizerCapability.setCanPlay(false);
        }
        if (mMainEngine != null) {
            try {
                mMainEngine.release();
            } catch (Exception e) {
                Logger.printException(e);
            }
            mMainEngine = null;
        }
        mainEngineStarter = null;
    }

    public void setEngineStartListener(EngineStartListener engineStartListener) {
        this.engineStartListener = engineStartListener;
    }

    /**
     * Cancels the capability's pending runnable and destroys TtsAudition; the engine itself stays
     * alive until releaseEngines.
     */
    public void remove() {
        speechSynthesizerCapability.workHandler.removeCallbacks(speechSynthesizerCapability.runnable);
        TtsAudition.destroy();
    }
}
