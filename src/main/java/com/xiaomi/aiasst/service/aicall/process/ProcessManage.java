/*
 * Coordinates one AI call-screening session. Downlink and uplink ASR callbacks arrive here, and
 * final downlink text is tagged with a scene string and sent to NLP. The NLP JSON that comes back
 * is parsed, may be swapped for a stored custom answer, and is dispatched by its type to the
 * CallView presenter and the TTS list. TTS requests run on a single-thread executor: the first
 * task waits on asrFinishQueue for the current downlink ASR event id, and only then does the
 * second task play the speech. The presenter reference, the willDoTts and hangup flags and the
 * queue are shared state, and destroy() resets all of them and replaces the executor.
 */
package com.xiaomi.aiasst.service.aicall.process;

import aicall.control.TtsListPresenter;
import aicall.control.CandidatePresenter;

import aicall.state.StatsReporterHolder;

import contract.CallView;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AntiTrashServiceBean;
import com.xiaomi.aiasst.service.aicall.model.CallScreenCommonBean;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAiTranslationManager;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAiTranslationManager;
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.process.nlp.DeflaterUtils;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;
import com.xiaomi.aiasst.service.aicall.utils.CallTimer;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.AppBootstrap;
import app.tts.TtsPlayer;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtil;
import app.prologue.PrologueRepository;
import app.cta.JsonParser;

/**
 * Singleton reached through ins(); the private constructor runs once, when SingletonHolder is
 * first loaded.
 */
public class ProcessManage {
    /**
     * Values that NLP results carry in their type field; notifyPresenterOnNlpBack compares
     * getTypes() against these, and AUTO_ANSWER also serves as the NLP source tag in auto-answer
     * mode.
     */
    public static final String COMMON_NLP = "common_nlp";
    public static final String INPUT_MODE = "input_mode";
    public static final String AUTO_ANSWER = "auto_answer";
    public static final String CALL_PHONE = "call_phone";
    public static final String HANGUP = "hangup";
    /**
     * Private result types handled only inside notifyPresenterOnNlpBack and antiTrashHelloText.
     */
    private static final String RECEIVE_ANSWER = "receive_answer";
    private static final String ANTI_TRASH_SERVICE = "AntiTrashService";
    private static final String STRING_PRESENTER_IS_NULL = "mPresenter is null";

    /**
     * Set to true when an NLP result of type HANGUP is dispatched; while it is true,
     * onDownLinkAsrFinish sends no NLP but still releases any TTS task waiting on the queue.
     */
    private boolean isHangupTTSPlaying;
    /**
     * Holds at most the event id of the latest finished downlink ASR dialog, because asrClear
     * clears the queue before each put; the first task queued by pollAsrFinishQueue consumes it to
     * decide when TTS may start.
     */
    private final BlockingQueue<String> asrFinishQueue;
    /**
     * Runs the delayed ASR-retry runnables on a dedicated background thread; destroy() drops
     * everything pending here.
     */
    private final Handler workHandle;
    /**
     * Created lazily and then reused, because Handler.removeCallbacks matches by instance, and a
     * fresh lambda on each error could not cancel the one already posted.
     */
    private Runnable tryToStartDownLinkAudioRecordOnError;
    private Runnable tryToStartUpLinkAudioRecordOnError;
    /**
     * A single thread keeps the wait task ahead of the TTS task that pollAsrFinishQueue submits
     * after it; destroy() replaces the executor because a shut-down executor rejects new tasks.
     */
    private ExecutorService processThreadPool;
    /**
     * May be null before setup and after destroy(), so every use checks it first.
     */
    private CallView callScreenPresenter;
    private HelloSettingAntiTrashServiceListener helloSettingListener;
    /**
     * Volatile because doTts and setWillDoTts write it on caller threads, the TTS task clears it
     * on the executor thread, and asrClear reads it to avoid restarting downlink recording while
     * speech is pending.
     */
    private volatile boolean willDoTts;
    /**
     * Cached references to shared state singletons; they are read and written on many paths, so
     * they are not owned by this class.
     */
    private final AiCallState callScreenParams;
    private final AiCallStateHolder serviceParams;
    private final CallStateTracker callScreenState;
    private final CallScreenModeManager callScreenMode;

    private ProcessManage() {
        // Android process priority 10 is the background level, so retry work stays below UI
        // threads.
        HandlerThread workHandlerThread = new HandlerThread("aicall-ProcessManage-workHandle", 10);
        workHandlerThread.start();
        workHandle = new Handler(workHandlerThread.getLooper());
        // Capacity 4 leaves room for an id even though asrClear normally keeps a single entry.
        asrFinishQueue = new ArrayBlockingQueue<>(4);
        processThreadPool = Executors.newSingleThreadExecutor();

        callScreenParams = AiCallState.INSTANCE;
        serviceParams = AiCallStateHolder.INSTANCE;
        callScreenState = CallStateTracker.INSTANCE;
        callScreenMode = CallScreenModeManager.INSTANCE;
    }

    /**
     * Holder-class idiom: JVM class initialization makes the lazy creation thread-safe without
     * locking.
     */
    public static ProcessManage ins() {
        return ProcessManage.SingletonHolder.getInstance();
    }

    /**
     * Marks eventId as the latest finished downlink dialog, discarding older ids so a waiting TTS
     * task only matches this one. An empty eventId leaves the queue empty, so the waiter gives up
     * after its one-second poll. Downlink recording is restarted only when no TTS is about to play
     * and the dialog was not force-finished.
     */
    public void asrClear(String eventId, String asrText, boolean forceFinish) {
        try {
            Logger.i("asrFinishQueue size:" + asrFinishQueue.size());
            asrFinishQueue.clear();
            if (!TextUtils.isEmpty(eventId)) {
                asrFinishQueue.put(eventId);
            } else {
                Logger.w("asrFinishQueue.put eventId is null");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that put() cleared when it threw, so the caller can
            // still see the interruption.
            Thread.currentThread().interrupt();
        }

        if (!willDoTts) {
            if (!forceFinish) {
                DownLinkAsrManager.ins().tryToStartAudioRecord();
            } else {
                Logger.w("this asr dialog is forceFinish, not start audio input");
            }
        } else {
            Logger.w("will do tts, not start audio input:" + asrText);
        }
    }

    /**
     * Keeps the engine alive unless a forced close is requested.
     */
    public void destroy() {
        destroy(false);
    }

    /**
     * 销毁资源
     * @param forceCloseEngine 是否强制销毁engine
     */
    public void destroy(boolean forceCloseEngine) {
        Logger.i("destroy() forceCloseEngine:" + forceCloseEngine);
        // Cancels pending retry runnables before the engine goes away, so they cannot try to
        // record afterwards.
        workHandle.removeCallbacksAndMessages(null);
        AivsEngineManager.getInstance().destroyEngine2(forceCloseEngine);
        // shutdownNow interrupts a wait task blocked in poll() and drops a TTS task that has not
        // started yet.
        processThreadPool.shutdownNow();
        processThreadPool = Executors.newSingleThreadExecutor();
        asrFinishQueue.clear();
        // onNlpBack is synchronized on this same monitor, so the presenter is nulled only after
        // any in-flight NLP dispatch has finished with it.
        synchronized (this) {
            callScreenPresenter = null;
            helloSettingListener = null;
        }

        willDoTts = false;
        isHangupTTSPlaying = false;
    }

    public void doNlp(String query, String from) {
        NlpManager.ins().doNlp(query, from);
    }

    /**
     * Raises willDoTts before anything else, so that a downlink ASR finish arriving during setup
     * does not restart recording. The transcript row gets the TTS event id, which ties it to the
     * later onTtsPlayComplete callback. Returns null when no event could be built.
     */
    public String doTts(String drawText, ListData listData) {
        willDoTts = true;
        Event<SpeechSynthesizer.Synthesize> ttsEvent = TtsManager.ins().buildTtsEvent(drawText);
        setListDataId(listData, ttsEvent);
        pollAsrFinishQueue(ttsEvent);
        return ttsEvent != null ? ttsEvent.getId() : null;
    }

    public Engine getDownLinkAsrEngine() {
        return AivsEngineManager.getInstance().getDownLinkAsrEngine2();
    }

    public long getDownLinkAsrStartTime() {
        return DownLinkAsrManager.ins().getStartTime();
    }

    public Engine getDownLinkTtsEngine() {
        return AivsEngineManager.getInstance().getDownLinkTtsEngine2();
    }

    public Engine getEngine() {
        return AivsEngineManager.getInstance().getEngine2();
    }

    /**
     * The default is a greeting template filled with the user's configured name and AI name; a
     * message saved in settings takes precedence over it.
     */
    public String getFirstDoMsg() {
        SettingsSp settingsSp = SettingsSp.ins();
        String defaultMsg = String.format("你好，我是%s的%s，通话可能被录音，请说", settingsSp.getPersonalizationMyName(), settingsSp.getPersonalizationAiName());
        String firstDoTts = SettingsSp.ins().getCallFirstDoMsg(defaultMsg);
        Logger.i_secret("callFirstDoMsg : " + firstDoTts);
        return firstDoTts;
    }

    public Engine getUpLinkAsrEngine() {
        return AivsEngineManager.getInstance().getUpLinkAsrEngine2();
    }

    public long getUpLinkAsrStartTime() {
        return UpLinkAsrManager.ins().getStartTime();
    }

    public boolean isEngineDestroying() {
        return AivsEngineManager.getInstance().isDestroying();
    }

    public boolean isEngineStarted() {
        return AivsEngineManager.getInstance().isStarted();
    }

    public boolean isEngineStarting() {
        return AivsEngineManager.getInstance().isStarting();
    }

    /**
     * An empty number returns false without a contact lookup; otherwise the result depends only on
     * whether a contact id is found.
     */
    public boolean isInContactInfo(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return ContactUtil.contactIdByPhoneNumber(AppBootstrap.getAppContext(), number) != null;
        }
    }

    public boolean isTtsPlaying() {
        return TtsManager.ins().isPlaying();
    }

    /**
     * Forwards a final downlink segment to the transcript; empty text is only logged, and nothing
     * happens when no presenter is set.
     */
    public void onDownLinkAsrBack(String eventId, String text, boolean forceFinish) {
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            Logger.w("onDownLinkAsrBack text is null, eventId:" + eventId);
        } else {
            callScreenPresenter.onDownLinkResult(text, eventId, forceFinish);
        }
    }

    /**
     * Debounced retry: each error cancels the pending retry and posts a new one 500 ms later, so a
     * burst of errors leads to a single attempt 500 ms after the last one. The runnable checks
     * again whether the view is alive, because it may die during the delay.
     */
    public void onDownLinkAsrError() {
        if (tryToStartDownLinkAudioRecordOnError == null) {
            tryToStartDownLinkAudioRecordOnError = () -> {
                if (callScreenPresenter != null && callScreenPresenter.isViewAlive()) {
                    DownLinkAsrManager.ins().tryToStartAudioRecordOnError();
                } else {
                    Logger.w("ProcessManage isDestroy");
                }
            };
        }
        workHandle.removeCallbacks(tryToStartDownLinkAudioRecordOnError);
        if (callScreenPresenter != null && callScreenPresenter.isViewAlive()) {
            workHandle.postDelayed(tryToStartDownLinkAudioRecordOnError, 500);
        } else {
            Logger.w("mPresenter view destroy");
        }
    }

    /**
     * Routes finished downlink speech to NLP, with the source tag chosen by mode in this order:
     * auto-answer, subtitles, AM, then the default. In the default case the call id is appended;
     * for example, text "hello" with lastCallId "abc" sends "hello_splitb_abc" as "in_input_mode"
     * when the AI call is active and as "normal" otherwise. Every path ends in asrClear, so a
     * waiting TTS task is always released.
     */
    public void onDownLinkAsrFinish(String eventId, String asrText, boolean forceFinish) {
        Logger.i("onDownLinkAsrFinish() eventId:%s,text:%S,forceFinish:%s", eventId, asrText, forceFinish);
        DownLinkAsrManager.ins().setAddLastResult(false);
        String lastCallId = callScreenParams.getLastCallId();
        // While the hangup reply is playing, no new NLP is started, but the queue is still fed.
        if (isHangupTTSPlaying) {
            Logger.w("is hangup");
            asrClear(eventId, asrText, forceFinish);
            return;
        }
        if (TextUtils.isEmpty(asrText)) {
            boolean asrThreadAlive = DownLinkAsrManager.ins().isAsrThreadAlive();
            Logger.w("do nlp text is null, asrThreadAlive:" + asrThreadAlive);
            // Restarts recording here only if the ASR thread has died; asrClear below may also
            // try, unless TTS is pending or the dialog was forced.
            if (!asrThreadAlive && !forceFinish) {
                DownLinkAsrManager.ins().tryToStartAudioRecord();
            }

            asrClear(eventId, asrText, forceFinish);
            return;
        }

        if (callScreenMode.isAutoAnswerMode()) {
            doNlp(asrText, AUTO_ANSWER);
        } else if (callScreenMode.isSubtitlesMode()) {
            doNlp(asrText, "phone_subtitles");
        } else if (callScreenMode.isAmMode()) {
            doNlp(asrText, "mode_am");
        } else {
            String testNlpSplitbString = asrText + "_splitb_" + lastCallId;
            if (callScreenParams.isAiCallActive()) {
                doNlp(testNlpSplitbString, "in_input_mode");
            } else {
                doNlp(testNlpSplitbString, "normal");
            }
            Logger.d("testNlpSplitbString : " + testNlpSplitbString);
        }

        Logger.d("CallScreenMode.getLastMode : " + callScreenMode.getLastMode());
        asrClear(eventId, asrText, forceFinish);
    }

    /**
     * Unlike final results, partial results are forwarded even when empty.
     */
    public void onDownLinkAsrRealTimeResult(String eventId, String realResult) {
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }

        callScreenPresenter.onDownLinkRealTime(realResult, eventId);
    }

    /**
     * Translation results go to the same transcript rows as recognition results; a finished
     * translation restarts capture unless it was forced.
     */
    public void onDownLinkTranslateBack(String eventId, String text, boolean forceFinish) {
        onDownLinkAsrBack(eventId, text, forceFinish);
    }

    /**
     * Unlike downlink ASR, a finished translation neither triggers NLP nor feeds asrFinishQueue,
     * so a pending TTS wait can only end by its timeout.
     */
    public void onDownLinkTranslateFinish(String eventId, String text, boolean forceFinish) {
        Logger.i("onDownLinkTranslateFinish() eventId:%s, forceFinish:%s", eventId, forceFinish);
        if (!forceFinish) {
            DownLinkAiTranslationManager.ins().tryToStartAudioRecord();
        }
    }

    public void onDownLinkTranslateRealTimeResult(String eventId, String text) {
        onDownLinkAsrRealTimeResult(eventId, text);
    }

    /**
     * Uplink translation mirrors the downlink case: results share the uplink ASR rows, and a
     * finish only restarts translation capture when it was not forced.
     */
    public void onUpLinkTranslateBack(String eventId, String text, boolean forceFinish) {
        onUpLinkAsrBack(eventId, text, forceFinish);
    }

    public void onUpLinkTranslateFinish(String eventId, String text, boolean forceFinish) {
        Logger.i("onUpLinkTranslateFinish() eventId:%s, forceFinish:%s", eventId, forceFinish);
        if (!forceFinish) {
            UpLinkAiTranslationManager.ins().tryToStartAudioRecord();
        }
    }

    public void onUpLinkTranslateRealTimeResult(String eventId, String text) {
        onUpLinkAsrRealTimeResult(eventId, text);
    }

    /**
     * Forwards the engine error code to the view; nothing happens without a presenter.
     */
    public void onEngineNetError(int errCode) {
        Logger.i("onEngineNetError()");
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }

        callScreenPresenter.onNetError(errCode);
    }

    /**
     * Submits two tasks in order. The first stops downlink input when not in full duplex, then
     * waits only if a dialog is still open, has an event id and there is no separate downlink ASR
     * engine. The wait discards non-matching ids and ends on a match or after one second with
     * nothing queued. For example, if "e1" is current and asrClear("e1") runs 300 ms later, TTS
     * starts then. The second task clears willDoTts and plays the speech.
     */
    private void pollAsrFinishQueue(Event<SpeechSynthesizer.Synthesize> ttsEvent) {
        processThreadPool.submit(() -> {
            DownLinkAsrManager.ins().stopAsrInputOnNotFullDuplex();

            final String eventId = DownLinkAsrManager.ins().getEventId();
            Logger.i("run() eventId:" + eventId);
            if (DownLinkAsrManager.ins().isInDialogFinish()) {
                Logger.i("asr in dialog finish");
                return;
            }

            if (TextUtils.isEmpty(eventId)) {
                Logger.i("eventId is null");
                return;
            }

            if (AivsEngineManager.getInstance().hasDownLinkAsrEngine2()) {
                Logger.i("has DownLinkAsrEngine");
                return;
            }

            try {
                String take;
                Logger.i("asrFinishQueue size:" + asrFinishQueue.size());
                do {
                    // poll returns null on timeout, and TextUtils.isEmpty treats null as empty, so
                    // the loop ends.
                    take = asrFinishQueue.poll(1000, TimeUnit.MILLISECONDS);
                } while (!TextUtils.isEmpty(take) && !(eventId.equals(take)));

                Logger.w("TextUtils.isEmpty(take) : " + TextUtils.isEmpty(take));
                Logger.w("eventId.equals(take) : " + eventId.equals(take));
            } catch (InterruptedException e) {
                Logger.printException(e);
                Thread.currentThread().interrupt();
            }
        });

        processThreadPool.submit(() -> {
            willDoTts = false;
            TtsManager.ins().doTts(ttsEvent);
        });
    }

    /**
     * Processing order: parse, record the domain, set the AI intent and clear pending call info,
     * stop here in AM mode, then substitute a custom answer, apply the VAD delay, continue
     * custom-made replies, notify the anti-trash listener and dispatch to the view. A result that
     * does not parse is dropped before any state changes.
     */
    public synchronized void onNlpBack(String nlpResult, String scene, String eventId) {
        Logger.i("onNlpBack() query:%s payloadText:%s", scene, nlpResult);
        CallScreenCommonBean commonNlpBean = JsonParser.fromJson(nlpResult, CallScreenCommonBean.class);
        if (commonNlpBean == null) {
            Logger.w("commonNlpBean == null");
            return;
        }

        // Runs before the AM-mode return, so the call domain and domain stats are recorded in
        // every mode.
        setDomain(scene, commonNlpBean);

        callScreenParams.setAiIntent(commonNlpBean.getScreenQuery());
        AiCallStateHolder.INSTANCE.clearPendingCallInfo();

        if (CallScreenModeManager.INSTANCE.isAmMode()) {
            Logger.d("is am return nlpBack");
            return;
        }

        // From here on, the local custom answer replaces the server bean when the result is a hit,
        // so the later type checks and timers read the replacement.
        commonNlpBean = setCommonNlpBeanIfHit(commonNlpBean);
        setVadEndTime(commonNlpBean);

        if (commonNlpBean.iscustom_made_reply_transmission_go_on()) {
            DeflaterUtils.sendLastCustomMadeAnwser();
        }

        // The listener is notified here with either result value; the dispatch below notifies it
        // again only when the result is true.
        antiTrashHelloText(nlpResult, commonNlpBean);

        notifyPresenterOnNlpBack(nlpResult, scene, eventId, commonNlpBean);
    }

    /**
     * 反诈，反骚扰提示语
     * @param nlpResult 传来的参数
     * @param commonNlpBean bean
     */
    private void antiTrashHelloText(String nlpResult, CallScreenCommonBean commonNlpBean) {
        // The type is taken from the possibly replaced bean, while the anti-trash fields are
        // parsed again from the raw JSON; a missing listener or an unparsable bean is only logged.
        if (ANTI_TRASH_SERVICE.equals(commonNlpBean.getTypes())) {
            AntiTrashServiceBean serviceBean = JsonParser.fromJson(nlpResult, AntiTrashServiceBean.class);
            if (helloSettingListener != null && serviceBean != null) {
                helloSettingListener.isResult(serviceBean.isResult());
            } else {
                Logger.w("helloSettingListener : " + helloSettingListener + " , serviceBean : " + serviceBean);
            }
        }
    }

    /**
     * Once NLP completes, the downlink recorder is asked to listen again.
     */
    public void onNlpFinish() {
        DownLinkAsrManager.ins().tryToStartAudioRecord();
    }

    /**
     * Only logs; the value is not stored.
     */
    public void onNlpGender(String gender) {
        Logger.i("onNlpGender:" + gender);
    }

    public void onNlpGoOnAnswer(boolean isGoOnAnswer) {
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }
        callScreenPresenter.onGoOnAnswer(isGoOnAnswer);
    }

    public void onTtsDataOver(String eventId) {
        TtsManager.ins().onTtsDataOver(eventId);
    }

    public void onTtsDataStart(String eventId) {
        TtsManager.ins().onTtsDataStart(eventId);
    }

    /**
     * Passes the current presenter, which may be null after destroy(), together with the event id
     * that doTts stored on the transcript row.
     */
    public void onTtsPlayComplete(String eventId) {
        Logger.i("onTtsPlayComplete()");
        TtsListPresenter.getInstance().onTtsFinish(eventId, callScreenPresenter);
    }

    /**
     * Uplink text only updates the transcript; unlike downlink, it is never sent to NLP.
     */
    public void onUpLinkAsrBack(String eventId, String text, boolean forceFinish) {
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            Logger.w("onUpLinkAsrBack text is null, eventId:" + eventId);
        } else {
            callScreenPresenter.onUpLinkResult(text, eventId, forceFinish);
        }
    }

    /**
     * Same 500 ms debounced retry as onDownLinkAsrError, for the uplink recorder.
     */
    public void onUpLinkAsrError() {
        if (tryToStartUpLinkAudioRecordOnError == null) {
            tryToStartUpLinkAudioRecordOnError = () -> {
                if (callScreenPresenter != null && callScreenPresenter.isViewAlive()) {
                    UpLinkAsrManager.ins().tryToStartAudioRecordOnError();
                } else {
                    Logger.w("ProcessManage isDestroy");
                }
            };
        }

        workHandle.removeCallbacks(tryToStartUpLinkAudioRecordOnError);
        if (callScreenPresenter != null && callScreenPresenter.isViewAlive()) {
            workHandle.postDelayed(tryToStartUpLinkAudioRecordOnError, 500);
        } else {
            Logger.w("mPresenter view destroy");
        }
    }

    /**
     * Uplink finishes send no NLP and do not touch asrFinishQueue; they only restart uplink
     * recording when the ASR thread is gone and the dialog was not forced.
     */
    public void onUpLinkAsrFinish(String eventId, boolean forceFinish) {
        Logger.i("onUpLinkAsrFinish() eventId:%s, forceFinish:%s", eventId, forceFinish);
        UpLinkAsrManager.ins().setAddLastResult(false);

        boolean asrThreadAlive = UpLinkAsrManager.ins().isAsrThreadAlive();
        Logger.w("onUpLinkAsrFinish() do nlp text is null, asrThreadAlive:" + asrThreadAlive);
        if (!asrThreadAlive && !forceFinish) {
            UpLinkAsrManager.ins().tryToStartAudioRecord();
        }
    }

    public void onUpLinkAsrRealTimeResult(String eventId, String realResult) {
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }

        callScreenPresenter.onUpLinkRealTime(realResult, eventId);
    }

    public void removeDownLinkAsrNlpDelayed() {
        Logger.i("removeDownLinkAsrNlpDelayed()");
        DownLinkAsrManager.ins().removeAsrNlpDelayed();
    }

    /**
     * Ignored when there is no presenter or no event id.
     */
    public void removeInterruptTtsView(String eventId) {
        if (callScreenPresenter != null && !TextUtils.isEmpty(eventId)) {
            callScreenPresenter.removeInterruptTts(eventId);
        }
    }

    public void removeUpLinkAsrNlpDelayed() {
        Logger.i("removeUpLinkAsrNlpDelayed()");
        UpLinkAsrManager.ins().removeAsrNlpDelayed();
    }

    /**
     * Voice control is turned on even when no presenter is present to be told about the delayed
     * return.
     */
    public void returnRealCall() {
        callScreenParams.setVoiceCtrlActive(true);

        if (callScreenPresenter != null) {
            Logger.d("returnCallDelay");
            callScreenPresenter.onReturnCallDelay(true);
        }
    }

    /**
     * Chooses the first NLP scene once the engine is up. If this is not a return call, the
     * first-entry rules apply. An answered call whose AI is not yet connected sends
     * "call_phone_2.2" once, marks it connected and mutes the call unless in subtitles or
     * auto-answer mode. Otherwise a return call sends the middle-insert scene, any other case
     * sends "call_screen_middle_first" straight to NLP, and both of these mark the session
     * interrupted.
     */
    public void sendNlpOnEngineStart() {
        Logger.i("sendNlpOnEngineStart()");
        serviceParams.setVoiceModeActive(false);

        if (callScreenState.isNotReturnCall()) {
            sendNlpOnCallScreenFirstIn();
        } else {
            if (callScreenParams.isAnswered() && !serviceParams.getAiConnected()) {
                Logger.d("callScreenParams.isDialFromPhone() && !serviceParams.isSendDialFirstNlp()");
                testNlpAtFirst("call_phone_2.2");
                serviceParams.setAiConnected(true);
                serviceParams.setCallMuted(!callScreenMode.isSubtitlesMode() && !callScreenMode.isAutoAnswerMode());
            } else {
                if (callScreenState.isReturnCall()) {
                    testNlpAtFirst("call_screen_middle_insert");
                } else {
                    NlpManager.ins().doNlp("call_screen_middle_first", "call_screen_middle_first");
                }
                serviceParams.setInterrupted(true);
            }
        }
    }

    /**
     * Ringing calls use the configured speaking language as the scene, with a dedicated fallback
     * scene when it is blank. Answered calls use "call_phone_2.2" and mute unless in subtitles
     * mode; unlike the return-call path, auto-answer mode does not exempt them. Other calls send
     * the AM scene or the fixed first scene.
     */
    private void sendNlpOnCallScreenFirstIn() {
        if (callScreenParams.isRinging()) {
            Logger.d("callScreenParams.isDialFromAsst");

            String speakingLanguage = SettingsSp.ins().getSpeakingLanguage();
            if (TextUtils.isEmpty(speakingLanguage.trim())) {
                String callPhoneSpeakingLanguageIsNull = "call_phone_SpeakingLanguage_is_null_2.2";
                testNlpAtFirst(callPhoneSpeakingLanguageIsNull);
                serviceParams.setInterrupted(true);
            } else {
                testNlpAtFirst(SettingsSp.ins().getSpeakingLanguage());
            }
        } else if (callScreenParams.isAnswered()) {
            Logger.d("callScreenParams.isDialFromPhone");
            String callPhone = "call_phone_2.2";
            testNlpAtFirst(callPhone);
            serviceParams.setAiConnected(true);
            serviceParams.setCallMuted(!callScreenMode.isSubtitlesMode());
        } else {
            if (callScreenMode.isAmMode()) {
                Logger.d("callScreenMode.isAMMode");
                testNlpAtFirst("mode_am");
            } else {
                String callScreenFirstWithFixed = "call_screen_first_with_fixed_2.2";
                testNlpAtFirst(callScreenFirstWithFixed);
            }
        }
    }

    /**
     * Accepts null; the per-call null checks then make the forwarding callbacks do nothing.
     */
    public void setCallScreenPresenter(CallView callScreenPresenter) {
        this.callScreenPresenter = callScreenPresenter;
    }

    public void setDownLinkAsrStart() {
        DownLinkAsrManager.ins().setCanRecord(true);
    }

    public void setDownlinkTtsProcessListener(TtsManager.TtsProcessListener listener) {
        TtsPlayer.getInstance().setListener(listener);
    }

    /**
     * Setting this to true stops onDownLinkAsrFinish from starting NLP until it is reset here or
     * by destroy().
     */
    public void setHangupTTSPlaying(boolean hangupTTSPlaying) {
        Logger.i("setHangupTTSPlaying : " + hangupTTSPlaying);
        isHangupTTSPlaying = hangupTTSPlaying;
    }

    /**
     * Receives the anti-trash result from both antiTrashHelloText and the ANTI_TRASH_SERVICE
     * dispatch; destroy() clears it.
     */
    public void setHelloSettingAntiTrashServiceListener(HelloSettingAntiTrashServiceListener helloSettingListener) {
        this.helloSettingListener = helloSettingListener;
    }

    public void setTtsProcessListener(TtsManager.TtsProcessListener listener) {
        TtsManager.ins().setTtsProcessListener(listener);
    }

    public void setUpLinkAsrStart() {
        UpLinkAsrManager.ins().setCanRecord(true);
    }

    /**
     * The Boolean parameter is unboxed, so passing null throws a NullPointerException.
     */
    public void setWillDoTts(Boolean will) {
        willDoTts = will;
    }

    public ListData startAmProcess() {
        Logger.i("startAmProcess()");
        return PrologueRepository.instance.doAnswerMachinePrologue();
    }

    /**
     * Outside full duplex, downlink recording is left to the paths that run after ASR or TTS
     * completes.
     */
    public void startDownLinkAsrInputWhenFullDuplex() {
        if (FullDuplexManage.isFullDuplex()) {
            DownLinkAsrManager.ins().tryToStartAudioRecord();
        } else {
            Logger.w("start asr, not in full duplex");
        }
    }

    /**
     * Returns true at once when the engine is already running, after showing the fixed quick
     * replies. Otherwise it returns what startEngine4 returns, and the callback does the follow-up
     * work: on failure it shows an error only while the view is alive, and on success it notifies
     * the presenter and starts uplink ASR.
     */
    public boolean startProcess(String fromWhat) {
        Logger.d("AIVS:startProcess() isEngineStarted:%s, fromWhat:%s",
                AivsEngineManager.getInstance().isStarted(), fromWhat);

        if (AivsEngineManager.getInstance().isStarted()) {
            CandidatePresenter.getInstance().showFixedWords();
            return true;
        }

        // Same check as above, so the else branch runs only if the engine finished starting in
        // between; uplink ASR is then started directly, without the callback.
        boolean started = ProcessManage.ins().isEngineStarted();
        if (!started) {
            started = AivsEngineManager.getInstance().startEngine4(engineStarted -> {
                if (!engineStarted) {
                    Logger.w("start engine failed");
                    if (callScreenPresenter != null && callScreenPresenter.isViewAlive()) {
                        ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.ENGINE_START_FAILED);
                    }
                    return;
                }

                if (callScreenPresenter != null) {
                    callScreenPresenter.onEngineStarted(engineStarted);
                } else {
                    Logger.w("callScreenPresenter is null");
                }

                checkAndStartUpLinkAsr();
            });
        } else {
            checkAndStartUpLinkAsr();
        }

        return started;
    }

    /**
     * Uplink recording is attempted only on devices that the checker reports as supported.
     */
    private void checkAndStartUpLinkAsr() {
        Logger.i("checkAndStartUpLinkAsr()");
        if (DeviceSupportChecker.isSupportedDevice()) {
            UpLinkAsrManager.ins().tryToStartAudioRecord();
        }
    }

    /**
     * Mirrors startDownLinkAsrInputWhenFullDuplex for the uplink recorder.
     */
    public void startUpLinkAsrInputWhenFullDuplex() {
        if (FullDuplexManage.isFullDuplex()) {
            UpLinkAsrManager.ins().tryToStartAudioRecord();
        } else {
            Logger.w("start asr, not in full duplex");
        }
    }

    public void stopDownLinkAsrInput() {
        DownLinkAsrManager.ins().stopAudioInput();
    }

    public void stopDownLinkAsrInputOnNotFullDuplex() {
        DownLinkAsrManager.ins().stopAsrInputOnNotFullDuplex();
    }

    public void stopTtsPlay() {
        TtsManager.ins().stop();
    }

    public void stopUpLinkAsrInput() {
        UpLinkAsrManager.ins().stopAudioInput();
    }

    public void stopUpLinkAsrInputOnNotFullDuplex() {
        UpLinkAsrManager.ins().stopAsrInputOnNotFullDuplex();
    }

    /**
     * firstSceneString must not be null. "mode_am" only marks audio as playing and sends no NLP.
     * For callers in contacts, the scene is sent as "call_phone_2.2"; otherwise it is sent as
     * "first_do". When audio was already playing, the scene is resent and downlink recording is
     * restarted. On the first pass, the waiting, interrupted and playing flags are set before
     * sending.
     */
    public void testNlpAtFirst(String firstSceneString) {
        Logger.d("testNlpAtFirst : " + firstSceneString);

        if (firstSceneString.equals("mode_am")) {
            serviceParams.setPlayingAudio(true);
            return;
        }

        if (callScreenParams.isInContacts()) {
            ProcessManage.ins().doNlp(firstSceneString, "call_phone_2.2");
            if ("call_screen_middle_insert".equals(firstSceneString)) {
                // Only the middle-insert scene for a contact starts the no-voice timer here.
                WithoutVoiceScheduler.getInstance().startTimer();
            }
            serviceParams.setPlayingAudio(true);
            serviceParams.setInterrupted(true);
        } else {
            SettingsSp sp = SettingsSp.ins();

            if (serviceParams.getPlayingAudio()) {
                ProcessManage.ins().doNlp(firstSceneString, "first_do");
                Logger.d("alreadyRead");
                DownLinkAsrManager.ins().tryToStartAudioRecord();
            } else {
                serviceParams.setPlayingAudio(true);
                serviceParams.setWaitingAnswer(!callScreenMode.isSubtitlesMode());
                serviceParams.setInterrupted(true);

                if (!sp.isText()) {
                    ProcessManage.ins().doNlp(firstSceneString, "first_do");
                } else {
                    // Text-greeting mode: raising willDoTts stops asrClear from restarting the
                    // downlink recorder before the greeting is spoken.
                    Logger.d("CustomMadeTone");

                    callScreenParams.setScreenVisible(true);
                    ProcessManage.ins().doNlp(firstSceneString, "first_do");
                    ProcessManage.ins().setWillDoTts(true);
                    ProcessManage.ins().stopDownLinkAsrInputOnNotFullDuplex();

                    String firstDoMsg = ProcessManage.ins().getFirstDoMsg();

                    // With a blank greeting there is nothing to wait for, so waiting-for-answer is
                    // cleared and the no-voice timer starts at once.
                    if (TextUtils.isEmpty(firstDoMsg.trim())) {
                        serviceParams.setWaitingAnswer(false);
                        WithoutVoiceScheduler.getInstance().startTimer();
                    }
                }
            }
        }
    }

    /**
     * Only results marked as a hit consult the local custom answers; if none is found, the server
     * bean is returned unchanged.
     */
    private static CallScreenCommonBean setCommonNlpBeanIfHit(CallScreenCommonBean commonNlpBean) {
        if (commonNlpBean.isHit()) {
            CallScreenCommonBean customMadeCommonNlpBean = DeflaterUtils.findCustomMadeAnswer(commonNlpBean);
            if (customMadeCommonNlpBean != null) {
                commonNlpBean = customMadeCommonNlpBean;
            } else {
                Logger.d("^_^ if not target commonNlpBean use service back data");
            }
        }
        return commonNlpBean;
    }

    /**
     * The call domain is stored whenever it is non-empty. Stats are reported only for the scene
     * "hangup@#", and an empty or null domain is reported as "". For example, scene "hangup@#"
     * with no domain calls reportDomain("", mode).
     */
    private void setDomain(String scene, CallScreenCommonBean commonNlpBean) {
        // With no scene, nothing is recorded, not even the call domain.
        if (TextUtils.isEmpty(scene)) {
            Logger.w("query is null");
            return;
        }

        String recognizeDomainCalling = commonNlpBean.getRecognizeDomainCalling();
        boolean isEmpty = TextUtils.isEmpty(recognizeDomainCalling);
        if (!isEmpty) {
            callScreenParams.setCallDomain(recognizeDomainCalling);
        }

        if (!TextUtils.equals(scene, "hangup@#")) {
            return;
        }

        if (isEmpty) {
            recognizeDomainCalling = "";
        }
        StatsReporterHolder.getInstance().reportDomain(recognizeDomainCalling, callScreenMode.getModeToApply());
    }

    /**
     * Does nothing when either argument is null, so the row keeps whatever id it had.
     */
    private static void setListDataId(ListData listData, Event<SpeechSynthesizer.Synthesize> ttsEvent) {
        if (ttsEvent == null) {
            Logger.w("ttsEvent is null");
            return;
        }

        if (listData == null) {
            Logger.w("listData is null");
            return;
        }

        String eventId = ttsEvent.getId();
        listData.setId(eventId);

        Logger.i("doTts set listData eventId:" + eventId);
    }

    /**
     * Dispatches one NLP result to the view by its type. A missing presenter or an empty type
     * returns before the timers are set. Any other type, even one matching no branch, still sets
     * the call timer delay and the downlink stop time and refreshes the view.
     */
    private void notifyPresenterOnNlpBack(String nlpResult, String scene, String eventId, CallScreenCommonBean commonNlpBean) {
        if (callScreenPresenter == null) {
            Logger.w(STRING_PRESENTER_IS_NULL);
            return;
        }

        if (TextUtils.isEmpty(commonNlpBean.getTypes())) {
            Logger.w("commonNlpBean.type is null");
            return;
        }

        Logger.d("commonNlpBean type: " + commonNlpBean.getTypes() + ",getFraud:" + commonNlpBean.getFraud() + ",getText:" +
                commonNlpBean.getText() + ",getCandidate:" + commonNlpBean.getCandidate() + ",getFixed:" + commonNlpBean.getFixed() +
                ",getCallHolding:" + commonNlpBean.getCallHolding() + ",getInterrupt:" + commonNlpBean.getInterrupt() +
                ",getRecognizeDomainCalling:" + commonNlpBean.getRecognizeDomainCalling() +
                ",getRecognizeDomainCalled:" + commonNlpBean.getRecognizeDomainCalled());
        // An interrupt value of exactly 1 marks the dialog as showing; any other value clears it.
        callScreenParams.setDialogShowing(commonNlpBean.getInterrupt() == 1);

        if (COMMON_NLP.equals(commonNlpBean.getTypes())) {
            setPresenterFraud(scene, commonNlpBean); //主要判断是否为诈骗
            callScreenPresenter.showNlpResult(commonNlpBean.getRecognizeDomainCalling(), commonNlpBean.getRecognizeDomainCalled(),
                    commonNlpBean.getScreenQuery(), COMMON_NLP); //显示听到结果
            TtsListPresenter.getInstance().speakWelcomeText(commonNlpBean.getText(), false); //文字AI回复语朗读
            callScreenPresenter.showFixed(commonNlpBean.getFixed()); //显示快捷回复按钮
            callScreenPresenter.showCandidates(commonNlpBean.getCandidate()); //显示识别到的文字

            // Schedules the no-voice timeout outside auto-answer handling, and only when the
            // result carries a positive time.
            setWithoutVoiceTime(commonNlpBean, false);
        } else if (RECEIVE_ANSWER.equals(commonNlpBean.getTypes())) {
            callScreenPresenter.showNlpResult(commonNlpBean.getRecognizeDomainCalling(), commonNlpBean.getRecognizeDomainCalled(),
                    commonNlpBean.getScreenQuery(), RECEIVE_ANSWER);
        } else if (ANTI_TRASH_SERVICE.equals(commonNlpBean.getTypes())) {
            AntiTrashServiceBean serviceBean = JsonParser.fromJson(nlpResult, AntiTrashServiceBean.class);
            // A bean that fails to parse is treated like a negative result.
            if (serviceBean == null || !serviceBean.isResult()) {
                callScreenPresenter.onAntiTrashNoResult();
            } else {
                if (helloSettingListener != null) {
                    helloSettingListener.isResult(serviceBean.isResult());
                }
                callScreenPresenter.showAntiTrashTip(serviceBean.getTip());
                callScreenPresenter.setAntiTrashResult(serviceBean.isResult());
            }
        } else if (INPUT_MODE.equals(commonNlpBean.getTypes())) {
            setPresenterFraud(scene, commonNlpBean); //主要判断是否为诈骗
            TtsListPresenter.getInstance().speakWelcomeText(commonNlpBean.getText(), true); //文字AI回复语朗读
            callScreenPresenter.showNlpResult(commonNlpBean.getRecognizeDomainCalling(), commonNlpBean.getRecognizeDomainCalled(),
                    commonNlpBean.getScreenQuery(), INPUT_MODE); //显示听到结果
        } else if (AUTO_ANSWER.equals(commonNlpBean.getTypes())) {
            setPresenterFraud(scene, commonNlpBean);
            // Event ids in NlpManager's not-playing set still update the transcript, but their
            // reply is not spoken.
            if (!NlpManager.ins().getNotPlayingEventId().contains(eventId)) {
                TtsListPresenter.getInstance().speakWelcomeText(commonNlpBean.getText(), false);
            } else {
                Logger.w("this event in notPlayingEventId, eventId:" + eventId);
            }
            callScreenPresenter.showNlpResult(commonNlpBean.getRecognizeDomainCalling(), commonNlpBean.getRecognizeDomainCalled(),
                    commonNlpBean.getScreenQuery(), AUTO_ANSWER);

            setWithoutVoiceTime(commonNlpBean, true);
        } else if (HANGUP.equals(commonNlpBean.getTypes())) {
            // The hangup branch speaks the reply and switches the speaker on without showing NLP
            // text. Setting the hangup flag makes further downlink ASR finishes skip NLP.
            String spokenText = TtsListPresenter.getInstance().speakWelcomeText(commonNlpBean.getText(), false); //文字AI回复语朗读
            setPresenterFraud(scene, commonNlpBean);
            callScreenParams.setSpeakerOn(true);
            setHangupTTSPlaying(true);

            AiCallStateHolder.INSTANCE.setRecognizedText(spokenText);
        } else if (CALL_PHONE.equals(commonNlpBean.getTypes())) {
            callScreenPresenter.showNlpResult(commonNlpBean.getRecognizeDomainCalling(), commonNlpBean.getRecognizeDomainCalled(),
                    commonNlpBean.getScreenQuery(), CALL_PHONE); //显示文字语音转文字结果
            setPresenterFraud(scene, commonNlpBean);
            callScreenPresenter.onCallPhoneFixed(commonNlpBean.getFixed(), CALL_PHONE); //显示快捷回复按钮
            callScreenPresenter.showCandidates(commonNlpBean.getCandidate()); //显示识别到的文字
            TtsListPresenter.getInstance().speakWelcomeText(commonNlpBean.getText(), false); //文字AI回复语朗读
        }

        // The delay is set for every type; the timer starts only when the delay is non-zero and
        // the call is in auto-answer mode.
        CallTimer.getInstance().setDelay(commonNlpBean.getTimer());
        if (commonNlpBean.getTimer() != 0 && callScreenMode.isAutoAnswerMode()) {
            CallTimer.getInstance().start();
        }
        DownLinkAsrManager.ins().setStopDownLinkAsrTime(commonNlpBean.getStopAsrTimer());

        callScreenPresenter.onNlpBack();
        callScreenPresenter.refreshView();
    }

    private void setPresenterFraud(String scene, CallScreenCommonBean commonNlpBean) {
        String fraud = commonNlpBean.getFraud();
        callScreenPresenter.setFraud(fraud, scene);
    }

    /**
     * Converts milliseconds to seconds, so 1500 becomes 1.5f. A zero or negative delay leaves the
     * current threshold unchanged.
     */
    private static void setVadEndTime(CallScreenCommonBean commonNlpBean) {
        if (commonNlpBean.getAuto_reply_delay() > 0) {
            float vadEndTime = ((float) commonNlpBean.getAuto_reply_delay()) / 1000;
            Logger.d("onNlpBack: commonNlpBean vadEndTime:" + vadEndTime);
            AiCallState.INSTANCE.setThreshold(vadEndTime);
        }
    }

    /**
     * Only a positive time schedules the no-voice timer; zero or negative schedules nothing.
     */
    private static void setWithoutVoiceTime(CallScreenCommonBean commonNlpBean, boolean isAutoAnswerMode) {
        if (commonNlpBean.getWithout_voice_time() > 0) {
            WithoutVoiceScheduler.getInstance().schedule(commonNlpBean.getWithout_voice_time(), isAutoAnswerMode);
        }
    }

    private static class SingletonHolder {
        private static final ProcessManage INSTANCE = new ProcessManage();

        static ProcessManage getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Receives whether the anti-trash service returned a positive result.
     */
    public interface HelloSettingAntiTrashServiceListener {
        void isResult(boolean isResult);
    }
}
