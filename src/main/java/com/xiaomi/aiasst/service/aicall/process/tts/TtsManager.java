/*
 * Turns text into speech for the call assistant and plays the resulting PCM audio into the call.
 * buildTtsEvent wraps text in a synthesize event with the voice for the active SIM slot. doTts and
 * doTranslationTts then serve the audio from a local PCM cache or post the event to the speech
 * engine. When a PCM file starts to arrive, onTtsDataStart calls play(), which stops the current
 * clip, places a PlayRunnable in a one-slot queue and runs it on a single worker thread. The
 * runnable reads the file while it is still being written, sends each chunk both to the AudioTrack
 * and to a VoiceMixer channel, and reports progress to listeners. A map keyed by file path, filled
 * by onTtsDataStart and onTtsDataOver, tells the runnable whether the file is complete. init()
 * creates the track and maps before playback, and destroy() tears them down.
 */
package com.xiaomi.aiasst.service.aicall.process.tts;

import call.CallUtil;
import executor.BackgroundExecutor;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.SystemState;
import app.cta.ToastUtil;
import app.tts.TtsPlayer;

import settings.SettingsStore;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.audition.TtsCache;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;
import com.xiaomi.common.Optional;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TtsManager implements IInstruction {
    /**
     * Sample rate is 8000 Hz on the two flagged devices and 16000 Hz elsewhere; the constructor
     * uses it for both the minimum buffer size and the AudioTrack format.
     */
    private static final int SAMPLE_RATE_IN_HZ = CallScreenAudioManager.IS_DEVICE_ONCE || CallScreenAudioManager.IS_DEVICE_SAKURA ? 8000 : 16000;

    /**
     * Directory where PlayRunnable saves a copy of each played clip as eventId.pcm, but only when
     * AivsEngineManager.isAivsP4TOrPreview() is true.
     */
    public static final String TTS_PATH_NAME = "/sdcard/TTS/";

    /**
     * Null until initAudioTrack builds it and again after destroyAudioTrack; PlayRunnable checks
     * it on every chunk and ends playback once it is null.
     */
    private AudioTrack audioTrack;

    /**
     * Id of the latest TTS request. play() uses it to tag the next PlayRunnable, processSystem
     * uses it to mark playback complete, and removeCallbacksAndMessages uses it to drop its
     * interrupt view.
     */
    private String mEventId;
    /**
     * Written by notifyTtsPlayProcess on the worker thread and read from other threads through
     * getPlayInterruptStatus, hence volatile.
     */
    private volatile boolean playHasInterrupt;
    /**
     * Pending playback stored by delayPlay; delayPlayStart posts it, and it clears itself after
     * running or is dropped by removeCallbacksAndMessages.
     */
    private Runnable workRunnable;
    /**
     * Bound to the main looper, so delayed playback calls play() on the main thread, and play()
     * then hands the work to singleThreadPool.
     */
    private final Handler workHandler = new Handler(Looper.getMainLooper());
    /**
     * Index 0 holds the wall-clock time playback began and index 1 the estimated end time; the
     * finally block of run() replaces the estimate with the actual end time.
     */
    private final long[] ttsPlayTimeRange = new long[2];
    /**
     * Capacity of one: holds the clip that is currently tracked. play() waits at most 50 ms to
     * insert and only logs the result, so the runnable is submitted to the pool whether or not it
     * made it into the queue.
     */
    private final BlockingQueue<PlayRunnable> playRunnables = new ArrayBlockingQueue<>(1);

    /**
     * Copy-on-write, so onPlayStatusChange can iterate on the worker thread while other threads
     * add or remove listeners.
     */
    private List<TtsPlayListener> ttsPlayListeners = new CopyOnWriteArrayList<>();
    private TtsDataTransferListener ttsDataTransferListener;
    private TtsProcessListener ttsProcessListener;

    /**
     * Single thread: submitted runnables play one at a time in submission order, and the next clip
     * starts only after the previous run() returns, which stop() speeds up through isStop.
     */
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Maps a file path to whether the engine has finished writing that file: false after
     * onTtsDataStart, true after onTtsDataOver. It is null before init and after destroy, so every
     * reader checks for null first.
     */
    private HashMap<String, Boolean> pathWaitDateHashMap;
    /**
     * Maps an event id to the translated text; filled only by doTranslationTts with configType 1
     * and read by play().
     */
    private HashMap<String, String> translateEventIdHash;
    /**
     * Minimum AudioTrack buffer in bytes, or a negative error code if the query failed.
     * PlayRunnable reads the file in chunks of this size, and the track itself is built with twice
     * this size.
     */
    private int bufferSize;

    private AudioTrack.Builder audioTrackBuilder;
    private static final int ERROR_CODE_NO_VALID_CHARACTERS = 101;


    /**
     * Holder idiom: the singleton is created on the first ins() call, with thread safety coming
     * from class initialization.
     */
    private static class SingletonHolder {
        private static final TtsManager INSTANCE = new TtsManager();

        static TtsManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Repeated calls keep the existing maps and build no new track if one exists. After destroy(),
     * init() recreates the maps and, through the kept builder, the track.
     */
    public void init() {
        // Applies to the thread that calls init(), not to the playback worker.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        initAudioTrack();
        if (pathWaitDateHashMap == null) {
            pathWaitDateHashMap = new HashMap<>();
        }
        if(translateEventIdHash==null){
            translateEventIdHash = new HashMap<>();
        }

        // The disk cache opened here is closed by destroy(), so cache lookups in doTts belong
        // between init and destroy.
        TtsCacheManager.openDiskLruCache();
    }

    /**
     * Maps the stored speaker id to its localized label and display name, then stores the id
     * again. An unrecognized id leaves settings untouched; the last branch stores through
     * updateSpeaker with false instead of saveSpeaker.
     */
    public static void timbreAdaptation(){
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        String currentVoice = settingsStore.getSpeaker();
        if(TextUtils.equals(currentVoice,"XiaoMi&ttsOutput.speaker:xinran")){
            settingsStore.setSpeakerLabel(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceXinran));
            settingsStore.setSpeakerDisplayName(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceXinran));
            settingsStore.saveSpeaker("XiaoMi&ttsOutput.speaker:xinran");
        }else if(TextUtils.equals(currentVoice, "AiNiRobot")){
            settingsStore.setSpeakerLabel(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceRobot));
            settingsStore.setSpeakerDisplayName(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceRobot));
            settingsStore.saveSpeaker("AiNiRobot");
        }else if(TextUtils.equals(currentVoice, "XiaoMi")){
            settingsStore.setSpeakerLabel(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceStandard));
            settingsStore.setSpeakerDisplayName(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceStandard));
            settingsStore.saveSpeaker("XiaoMi");
        }else if(TextUtils.equals(currentVoice, "XiaoMi_M88")){
            settingsStore.setSpeakerLabel(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceM88));
            settingsStore.setSpeakerDisplayName(AppBootstrap.getAppContext().getString(ResourceIds.ttsVoiceM88));
            settingsStore.updateSpeaker("XiaoMi_M88", false);
        }
    }

    /**
     * If the minimum buffer query returns a negative error code, a toast is shown and
     * audioTrackBuilder stays null. A later createAudioTrackBuild then throws on the null builder,
     * and that failure is caught and reported as TTS_AUDIO_TRACK_CREATE_FAILED.
     */
    private TtsManager() {
        // Stereo on the two flagged devices and mono otherwise; this must match SAMPLE_RATE_IN_HZ
        // for the buffer size query and the track format.
        int channelConfig = CallScreenAudioManager.IS_DEVICE_ONCE || CallScreenAudioManager.IS_DEVICE_SAKURA ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize < 0) {
            ToastUtil.showLong(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.ttsBufferSizeError));
            return;
        }
        AudioAttributes.Builder audioattributes = new AudioAttributes.Builder();
        audioattributes.setFlags(Integer.MIN_VALUE);
        // From Android Q the usage and content type describe the stream; older releases use the
        // legacy STREAM_MUSIC type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            audioattributes.setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        } else {
            audioattributes.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        }
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setChannelMask(channelConfig)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(SAMPLE_RATE_IN_HZ)
                .build();
        // The builder is kept as a field so that initAudioTrack can build a fresh track after
        // destroyAudioTrack has released the old one.
        audioTrackBuilder = new AudioTrack.Builder()
                .setAudioAttributes(audioattributes.build())
                .setBufferSizeInBytes(bufferSize * 2)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setAudioFormat(audioFormat);
    }

    public static TtsManager ins() {
        return SingletonHolder.getInstance();
    }

    /**
     * Null listeners are ignored, and a listener that is already registered is not added twice.
     */
    public void addTtsPlayListener(TtsPlayListener ttsPlayListener) {
        if (ttsPlayListener != null) {
            Logger.i("onPlayChange() isPlaying:");
            if (!ttsPlayListeners.contains(ttsPlayListener)) {
                ttsPlayListeners.add(ttsPlayListener);
            }
        }
    }

    /**
     * On MTK devices and on API levels above R, the track's preferred output is the telephony
     * device. If none is found, null is passed, which clears any preference; a build failure
     * leaves audioTrack null.
     */
    private void createAudioTrackBuild() {
        try {
            audioTrack = audioTrackBuilder.build();
            if(CallScreenAudioManager.IS_MTK || Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
                audioTrack.setPreferredDevice(getTelephonyDevice());
            }
            Logger.i("audioTrack:audioTrackBuilder");
        } catch (Exception e) {
            Logger.e("audioTrack create failed");
            Logger.printException(e);
            ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.TTS_AUDIO_TRACK_CREATE_FAILED);
        }
    }

    /**
     * Returns the first output device of type TYPE_TELEPHONY, or null if the audio manager lists
     * none.
     */
    private AudioDeviceInfo getTelephonyDevice() {
        AudioManager audioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo audioDeviceInfo = null;
        for (AudioDeviceInfo audioDevice : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (audioDevice.getType() == AudioDeviceInfo.TYPE_TELEPHONY) {
                audioDeviceInfo = audioDevice;
                break;
            }
        }
        return audioDeviceInfo;
    }

    /**
     * On MTK devices in silent mode the track is built 200 ms later on the background executor.
     * Until then audioTrack is null, so a PlayRunnable started in that window stops after its
     * first chunk.
     */
    private void initAudioTrack() {
        if (audioTrack == null) {
            if(CallScreenAudioManager.IS_MTK && SystemState.isSilentMode(AppBootstrap.getAppContext())){
                BackgroundExecutor.postDelayed(this::createAudioTrackBuild,200, TimeUnit.MILLISECONDS);
            }else {
                createAudioTrackBuild();
            }
        }
    }

    /**
     * Removes every asterisk from non-empty text and leaves empty or null text as it is. It then
     * fills a TtsConfig with the voice name and tag from AiCallStateHolder and wraps the payload
     * in a new Event.
     */
    public Event<SpeechSynthesizer.Synthesize> buildTtsEvent(String text) {
        Logger.i("buildTtsEvent:" + text);
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("*")) {
                text = text.replace("*", "");
            }
        }
        Logger.i("doTts finally:" + text);
        SpeechSynthesizer.Synthesize st = new SpeechSynthesizer.Synthesize(text);

        Settings.TtsConfig config = new Settings.TtsConfig();
        int slotId = SimUtils.getSlotId();
        boolean isDualSim = SimUtils.isDualSim();
        boolean aiCallActive = AiCallStateHolder.INSTANCE.getAiCallActive();

        //获取全局的tts音色
        String ttsName = AiCallStateHolder.INSTANCE.getSpeakerName();
        String ttsText = AiCallStateHolder.INSTANCE.getSpeakerTag();
        String ttsNameBackup = AiCallStateHolder.INSTANCE.getSpeakerNameBackup();
        String ttsTextBackup = AiCallStateHolder.INSTANCE.getSpeakerTagBackup();
        // The backup voice is used only when all four conditions hold: SIM slot 1, an active AI
        // call, a dual-SIM device and a non-empty backup tag. For example, slot 0 or an empty
        // backup tag selects the primary pair.
        if(slotId ==1 && aiCallActive && isDualSim && !TextUtils.isEmpty(ttsTextBackup)){
            TtsUtil.setTtsConfig(ttsTextBackup,ttsNameBackup,config,true);
        }else {
            TtsUtil.setTtsConfig(ttsText,ttsName,config,true);
        }
        st.setTts(config);

        return APIUtils.buildEvent(st);
    }

    @Override
    public void cleanVars() {
        Logger.i("cleanVars()");
        mEventId = null;

        removeCallbacksAndMessages();
    }


    /**
     * Only stores the work; nothing plays until delayPlayStart posts it. A second call before that
     * replaces the first pending file.
     */
    public synchronized void delayPlay(String filePathOrText) {
        Logger.i("start tts delayPlay");
        workRunnable = () -> {
            play(filePathOrText);
            workRunnable = null;
        };
    }

    /**
     * Posts the stored playback to run on the main thread after 500 ms; it does nothing if no
     * playback is pending.
     */
    public synchronized void delayPlayStart() {
        if (workRunnable != null) {
            workHandler.removeCallbacksAndMessages(workRunnable);
            workHandler.postDelayed(workRunnable, 500);
        }
    }

    /**
     * Order matters: the disk cache is closed, pending posts are removed and the track is released
     * before the maps are cleared and set to null. After this, play() and the listener callbacks
     * find no map and treat every file as complete.
     */
    public synchronized void destroy() {
        Logger.d("destroy");
        TtsCacheManager.closeDiskLruCache();
        removeCallbacksAndMessages();
        destroyAudioTrack();
        removeTtsProcessListener();
        if (pathWaitDateHashMap != null) {
            pathWaitDateHashMap.clear();
        }
        pathWaitDateHashMap = null;
        if(translateEventIdHash!=null){
            translateEventIdHash.clear();
        }
        translateEventIdHash = null;
    }

    /**
     * Flush and stop share one try block and release has its own, so the track is still released
     * when stop throws, for example on a track that never started.
     */
    public synchronized void destroyAudioTrack() {
        if (audioTrack != null) {
            try {
                audioTrack.flush();
                audioTrack.stop();
            } catch (Exception e) {
                Logger.printException(e);
            }
            try {
                audioTrack.release();
            } catch (Exception e) {
                Logger.printException(e);
            }
            Logger.i("audioTrack:release");
            audioTrack = null;
        }
    }

    /**
     * configType 1 goes through the main engine with the same cache lookup as doTts and records
     * the translated text under the event id. configType 2 posts to the downlink engine and sends
     * the translated text straight to TtsPlayer. Any other value sends nothing.
     */
    public void doTranslationTts(String text, String translatedText, int configType) {
        Event<SpeechSynthesizer.Synthesize> ttsEvent = ins().buildTtsEvent(text);
        if(ttsEvent == null){
            Logger.w("event is null");
            return;
        }

        if(ttsEvent.getPayload() == null){
            Logger.w("getPayload is null");
            return;
        }
        Logger.i("doTranslationTts doTts:" + ttsEvent.getPayload().getText());

        if (configType == 1) {
            Engine engine = ProcessManage.ins().getEngine();
            if (engine == null) {
                return;
            }
            // Set before the cache lookup, because a cache hit leads to play(), which uses
            // mEventId to look up the translated text.
            mEventId = ttsEvent.getId();
            if(translateEventIdHash!=null) {
                translateEventIdHash.put(ttsEvent.getId(), translatedText);
            }
            Logger.i("doTts() eventId:" + mEventId);
            ProcessMonitor.onTtsReq(mEventId);

            //试听缓存优先于TTS缓存播放
            TtsCacheManager.setEvent(ttsEvent);
            // Lookup order: the audition cache first, then the TTS disk cache, which counts as a
            // hit, and only then the engine, which counts as a miss. A phrase already in the disk
            // cache therefore never reaches the engine.
            String filePath;
            if (TtsCache.hasCachedPcm(ttsEvent)) {
                filePath = TtsCache.getCachedPath(ttsEvent);
                TtsCacheManager.sendTtsData(filePath, ttsEvent);
            }else {
                if (TtsCacheManager.isCached(ttsEvent)) {
                    filePath = TtsCacheManager.getTtsCachePath(ttsEvent);
                    TtsCacheManager.sendTtsData(filePath, ttsEvent);
                    SettingsSp.ins().putHitCount(1);
                } else {
                    engine.postEvent(ttsEvent);
                    SettingsSp.ins().putNotHitCount(1);
                }
            }
        } else if (configType == 2) {
            Engine engine = ProcessManage.ins().getDownLinkTtsEngine();
            if (engine == null) {
                return;
            }
            engine.postEvent(ttsEvent);

            TtsPlayer.getInstance().sendInstruction(translatedText);
        }
    }


    /**
     * Unlike buildTtsEvent, this path applies only the number spacing from numberOpt. mEventId
     * changes even when no engine is available, in which case nothing is requested or played.
     */
    public void doTts( Event<SpeechSynthesizer.Synthesize> ttsEvent) {
        if(ttsEvent == null){
            Logger.w("event is null");
            return;
        }

        if(ttsEvent.getPayload() == null){
            Logger.w("getPayload is null");
            return;
        }

        Logger.i("ttsManager doTts raw:" + ttsEvent.getPayload().getText());
        numberOpt(ttsEvent);
        Logger.i("ttsManager doTts:" + ttsEvent.getPayload().getText());
        mEventId = ttsEvent.getId();
        Logger.i("ttsManager doTts() eventId:" + mEventId);

        Engine engine = ProcessManage.ins().getEngine();
        if (engine != null) {
            Logger.e("ProcessMonitor tts onTtsReq:"+ mEventId);
            ProcessMonitor.onTtsReq(mEventId);
            PerformanceRecorder.getInstance().startTts(mEventId);

            //试听缓存优先于TTS缓存播放
            TtsCacheManager.setEvent(ttsEvent);
            String filePath;
            // Same lookup order as doTranslationTts: audition cache, then the counted disk cache,
            // then the engine.
            if (TtsCache.hasCachedPcm(ttsEvent)) {
                filePath = TtsCache.getCachedPath(ttsEvent);
                TtsCacheManager.sendTtsData(filePath, ttsEvent);
            }else {
                if (TtsCacheManager.isCached(ttsEvent)) {
                    filePath = TtsCacheManager.getTtsCachePath(ttsEvent);
                    TtsCacheManager.sendTtsData(filePath, ttsEvent);
                    SettingsSp.ins().putHitCount(1);
                } else {
                    engine.postEvent(ttsEvent);
                    SettingsSp.ins().putNotHitCount(1);
                }
            }
        }
    }

    /**
     * Rewrites the payload text in place with TtsUtil.numberBlank, so the caller's event object is
     * changed too.
     */
    private void numberOpt(Event<SpeechSynthesizer.Synthesize> event) {
        String source = event.getPayload().getText();
        String text = TtsUtil.numberBlank(source);
        event.getPayload().setText(text);
    }

    /**
     * Returns the value from the constructor, which is negative if the minimum buffer query
     * failed.
     */
    public int getAudioTrackBufferSize() {
        return bufferSize;
    }

    @Override
    public List<String> getCachedEventId() {
        return new ArrayList<>();
    }

    @Override
    public String getEventId() {
        return mEventId;
    }

    public long getPlayEndTime() {
        return ttsPlayTimeRange[1];
    }

    public boolean getPlayInterruptStatus() {
        return playHasInterrupt;
    }

    public long getPlayStartTime() {
        return ttsPlayTimeRange[0];
    }

    /**
     * ORs the flag over the queued runnables, of which there is at most one, and returns false
     * when the queue is empty.
     */
    public boolean isPlaying() {
        Iterator<PlayRunnable> it = playRunnables.iterator();
        boolean isPlaying = false;
        while (it.hasNext()) {
            PlayRunnable playThread = it.next();
            isPlaying = isPlaying || playThread.isPlaying();
        }
        return isPlaying;
    }

    /**
     * True only while the queued runnable has its tonePlay flag set; play() uses this to avoid
     * cutting off such a clip.
     */
    public boolean isPlayingTone() {
        Iterator<PlayRunnable> it = playRunnables.iterator();
        boolean isPlaying = false;
        while (it.hasNext()) {
            PlayRunnable playThread = it.next();
            isPlaying = isPlaying || playThread.isTonePlaying();
        }
        return isPlaying;
    }

    /**
     * Reports whether the queued clip started while the dialog was showing, the condition captured
     * at the start of run().
     */
    public boolean isPlayingTtsCanInterrupt() {
        Iterator<PlayRunnable> it = playRunnables.iterator();
        boolean isPlaying = false;
        while (it.hasNext()) {
            PlayRunnable playThread = it.next();
            isPlaying = isPlaying || playThread.isPlayingTtsCanInterrupt();
        }
        return isPlaying;
    }

    /**
     * Forwards the transfer state only when a transfer listener has been set; otherwise the call
     * is dropped.
     */
    public void onDataTransChange(boolean isTrans) {
        if (ttsDataTransferListener != null) {
            ttsDataTransferListener.transStatusChange(isTrans);
        }
    }

    /**
     * Each listener call has its own try block, so an exception from one listener does not stop
     * the others from being notified.
     */
    void onPlayStatusChange(boolean isPlaying) {
        for (TtsPlayListener ttsPlayListener : ttsPlayListeners) {
            try {
                Logger.i("onPlayChange() isPlaying:" + isPlaying);
                ttsPlayListener.onPlayChange(isPlaying);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Marks the file complete for future readers and tells the runnable playing that path, so it
     * can report the final length and start progress updates.
     */
    public void onTtsDataOver(String filePath) {
        if (pathWaitDateHashMap != null) {
            pathWaitDateHashMap.put(filePath, true);
            Logger.i("onTtsDataOver put :true");
        }
        for (PlayRunnable runnable : playRunnables) {
            if (TextUtils.equals(filePath, runnable.getFilePath())) {
                runnable.onTtsDataOver();
            }
        }
    }

    /**
     * Marks the file as still being written, then starts playback. While downlink ASR is valid and
     * the dialog is showing, playback is only queued and waits for delayPlayStart.
     */
    public void onTtsDataStart(String filePath) {
        if (pathWaitDateHashMap != null) {
            pathWaitDateHashMap.put(filePath, false);
            Logger.i("onTtsDataOver put :false");
        }
        if (DownLinkAsrManager.ins().getValidAsr() && AiCallState.INSTANCE.isDialogShowing()) {
            ins().delayPlay(filePath);
        } else {
            ins().play(filePath);
        }
    }


    /**
     * Stops the current clip unless a tone is playing, then builds and submits a new PlayRunnable.
     * Note that the stop happens before the empty-path check, so an empty path still ends current
     * playback.
     */
    public synchronized void play(String filePath) {
        if (!isPlayingTone()) {
            stop();
        }
        Logger.i("start playThread:");
        if (TextUtils.isEmpty(filePath)) {
            Logger.i("filePath is null");
            return;
        }

        // If mEventId has an entry in the translation map, the stored translated text becomes the
        // runnable's event id. For example, mEventId e1 mapped to a translated sentence tags the
        // clip with that sentence.
        String realEventId = mEventId;
        if (translateEventIdHash != null) {
            String tempEventId = translateEventIdHash.get(mEventId);
            if (!TextUtils.isEmpty(tempEventId)) {
                realEventId = tempEventId;
            }
        }
        PlayRunnable playRunnable;
        // A known path takes its completion flag from the map. An unknown path, such as a cached
        // file, uses the two-argument constructor, which treats the file as already complete.
        if(pathWaitDateHashMap != null && pathWaitDateHashMap.containsKey(filePath)){
            boolean onTtsDataOver = pathWaitDateHashMap.get(filePath);
            Logger.i("onTtsDataOver status is:" + onTtsDataOver);
            playRunnable = new PlayRunnable(filePath, realEventId, onTtsDataOver);
        }else {
            playRunnable = new PlayRunnable(filePath, realEventId);
        }
        try {
            // offer waits at most 50 ms for the single slot and its result is only logged; submit
            // below runs in either case.
            Logger.w("play tts, add to playThreads:" + playRunnables.offer(playRunnable, 50, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        singleThreadPool.submit(playRunnable);
    }

    /**
     * Unlike play(), this neither stops the current clip nor consults mEventId or the completion
     * map. The file is treated as complete, and after submitting, ASR input is stopped when the
     * call is not in full-duplex mode.
     */
    public synchronized void playAmPath(String filePath, ListData speakInfo) {
        Logger.i("start playThread:");
        Logger.i_secret("playAmPath filePath:" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            Logger.i("filePath is null");
            return;
        }
        // The current time in milliseconds serves as the clip id. speakInfo receives the same id
        // and the elapsed time since the call connected, for example 1500 for a clip started 1.5 s
        // after connecting.
        String realEventId = System.currentTimeMillis() + "";
        if (speakInfo != null) {
            speakInfo.setId(realEventId);
            speakInfo.setTime(System.currentTimeMillis() - AiCallState.INSTANCE.getConnectTime() + "");
        }

        PlayRunnable playRunnable = new PlayRunnable(filePath, realEventId);

        try {
            Logger.w("play tts, add to playThreads:" + playRunnables.offer(playRunnable, 50, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        singleThreadPool.submit(playRunnable);

        DownLinkAsrManager.ins().stopAsrInputOnNotFullDuplex();
    }

    /**
     * Plays each tone in array order; each one goes through the single-tone method, which ignores
     * out-of-range values.
     */
    public synchronized void playTone(int[] tones) {
        for (int tone : tones) {
            playTone(tone);
        }
    }

    /**
     * Values 0 to 9 become the matching digit, 10 becomes star and 11 becomes hash. Anything
     * outside 0 to 11 is ignored, and so is every value when there is no current call.
     */
    public synchronized void playTone(int tone) {
        if (tone >= 0 && tone <= 11) {
            // This character is used only in the 0 to 9 branch; 10 and 11 have their own branches.
            char dtmf = (char) ('0' + tone);
            Call call = CallUtil.getCurrentCall();
            if (call != null) {
                if (tone == 10) {
                    call.playDtmfTone('*');
                } else if (tone == 11) {
                    call.playDtmfTone('#');
                } else {
                    call.playDtmfTone(dtmf);
                }
                // Stopped right after starting, so each tone is a short pulse rather than a
                // sustained tone.
                call.stopDtmfTone();
            } else {
                Logger.d("call == null");
            }
        }
    }

    public void removeAllTtsPlayListener() {
        ttsPlayListeners.clear();
    }

    /**
     * Besides dropping the delayed playback and every post on the handler, this removes the
     * interrupt view for the current event id and marks the service as disconnected.
     */
    public void removeCallbacksAndMessages() {
        if (workHandler == null) {
            return;
        }

        workRunnable = null;

        //移除弹窗播报信息
        ProcessManage.ins().removeInterruptTtsView(mEventId);

        AiCallStateHolder.INSTANCE.setServiceConnected(false);
        workHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Wraps the listener in a list so that removeAll removes every occurrence of it; null is
     * ignored.
     */
    public void removeTtsPlayListener(TtsPlayListener ttsPlayListener) {
        if (ttsPlayListener != null) {
            List<TtsPlayListener> removeList = new ArrayList<>();
            removeList.add(ttsPlayListener);
            ttsPlayListeners.removeAll(removeList);
        }
    }

    public void removeTtsProcessListener() {
        this.ttsProcessListener = null;
    }

    /**
     * Routes by namespace. Dialog.Finish closes the TTS measurements for its dialog id; unknown
     * namespaces are only logged.
     */
    @Override
    public void sendInstruction(Instruction instruction) {
        String namespace = instruction.getNamespace();
        switch (namespace) {
            case "System":
                processSystem(instruction);
                break;
            case "SpeechSynthesizer":
                processTTSPlayer(instruction);
                break;
            case "Dialog":
                String instructionName = instruction.getFullName();
                if (instructionName.equals("Dialog.Finish")) {
                    Optional<String> dialogId = instruction.getDialogId();
                    // Falls back to an empty id when the instruction returns no dialog id object.
                    String eid = "";
                    if(dialogId != null){
                        eid = dialogId.get();
                    }
                    ProcessMonitor.onTtsResp(eid);
                    PerformanceRecorder.getInstance().markTtsEnd(eid);
                }
                break;
            default:
                Logger.e("instructionprocess: unhandled name:" + instruction);
        }
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setPlayInterruptStatus(boolean status) {
        playHasInterrupt = status;
    }

    public void setTtsDataTransferListener(TtsDataTransferListener ttsDataTransferListener) {
        this.ttsDataTransferListener = ttsDataTransferListener;
    }

    public void setTtsProcessListener(TtsProcessListener ttsProcessListener) {
        this.ttsProcessListener = ttsProcessListener;
    }

    /**
     * Each queued runnable gets isStop and is removed from the queue. The worker finishes its
     * current chunk and then exits, and its own remove call in run() later finds nothing to
     * remove.
     */
    public synchronized void stop() {
        Logger.i("stop tts");
        Iterator<PlayRunnable> it = playRunnables.iterator();
        while (it.hasNext()) {
            PlayRunnable playThread = it.next();
            playThread.stopPlay();
            it.remove();
        }
    }

    /**
     * A System.Exception with code ERROR_CODE_NO_VALID_CHARACTERS means there was no speakable
     * text, so playback for the current event is reported as complete even though nothing played.
     * Other exceptions are only logged.
     */
    private void processSystem(Instruction instruction) {
        Logger.w("system error:" + instruction);
        if("System.Exception".equals(instruction.getFullName())){
            Object payload = instruction.getPayload();
            if (payload instanceof Sys.Exception) {
                Sys.Exception exception = (Sys.Exception) payload;
                if(exception.getCode() == ERROR_CODE_NO_VALID_CHARACTERS){
                    ProcessManage.ins().onTtsPlayComplete(mEventId);
                }
            }
        }


    }

    /**
     * Speak is only logged. FinishSpeakStream passes its dialog id to TtsCacheManager so the cache
     * records that the stream is complete.
     */
    private void processTTSPlayer(Instruction instruction) {
        String instructionName = instruction.getFullName();
        Logger.i("instruction fullName" + instructionName);
        switch (instructionName) {
            case "SpeechSynthesizer.Speak":
                SpeechSynthesizer.Speak ttsPlayer = (SpeechSynthesizer.Speak) instruction.getPayload();
                Logger.i("instruction TTSplayer" + ttsPlayer.getText());
                break;
            case "SpeechSynthesizer.FinishSpeakStream":
                //强制手动设置FinishSpeakStream
                if(instruction.getDialogId().isPresent()){
                    String eventId = instruction.getDialogId().get().toString();
                    TtsCacheManager.setFinishSpeakStreamEvent(eventId);
                    Logger.d("TtsCacheManager id FinishSpeakStream"+ eventId);
                }
                break;
            default:
                Logger.w("instructionprocessTTSPlayer: unhandled " + instruction);
        }
    }

    /**
     * Plays one PCM file from its path, following the file while it is still being written, and
     * stops on isStop or when the track disappears. It reads and writes the outer class state,
     * including audioTrack, bufferSize, the completion map and the time range.
     */
    private class PlayRunnable implements Runnable {
        private String eventId;
        private String filePath;
        private boolean isPlaying;
        private boolean isPlayingTtsCanInterrupt;
        private volatile boolean isStop;
        /**
         * Whether the file is fully written. Progress is reported only once this is true, because
         * ttsFileLength is filled in at that point.
         */
        private boolean onTtsDataOver;
        /**
         * File size in bytes at the moment completion is known; it serves as the denominator for
         * progress.
         */
        private long ttsFileLength;
        private boolean tonePlay;
        /**
         * Last progress value given to a listener. It starts at 1 and changes only when a process
         * listener is set.
         */
        private float ttsProcess = 1;

        PlayRunnable(String filePath, String eventId) {
            this.filePath = filePath;
            this.eventId = eventId;
            this.onTtsDataOver = true;
        }

        PlayRunnable(String filePath, String eventId, boolean onTtsDataOver) {
            this.filePath = filePath;
            this.eventId = eventId;
            this.onTtsDataOver = onTtsDataOver;
        }

        /**
         * Estimates the end time from the current file size, assuming 16-bit samples at 16000 Hz.
         * For example, 64000 bytes give 64000/2/16000*1000 = 2000 ms after now.
         */
        private void inferEndTime(String filePath) {
            File ttsFile = new File(filePath);
            double playTime = ttsFile.length() * 1.0f / 2 / 16000 * 1000;
            long ttsEndTime = System.currentTimeMillis();
            ttsPlayTimeRange[1] = ttsEndTime + (long) playTime;
        }

        /**
         * Clamps progress to the range 0 to 1 before reporting it. playHasInterrupt becomes false
         * only when the stored progress is exactly 1.
         */
        private void notifyTtsPlayProcess(float process) {
            if (process < 0) {
                process = 0;
            }
            if (process > 1) {
                process = 1;
            }

            if (ttsProcessListener != null) {
                ttsProcessListener.onTtsProcessChange(process,eventId);
                ttsProcess = process;
            }

            if (ttsProcess == 1) {
                playHasInterrupt = false;
            } else {
                playHasInterrupt = true;
            }
        }

        private void notifyTtsPlayStart(long time) {
            if (ttsProcessListener != null) {
                ttsProcessListener.onTtsStart(time,eventId);
            }
        }

        private void notifyTtsPlayStop() {
            if (ttsProcessListener != null) {
                ttsProcessListener.onTtsStop(eventId);
            }
        }

        public String getEventId() {
            return eventId;
        }

        public String getFilePath() {
            return filePath;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public boolean isPlayingTtsCanInterrupt() {
            return isPlayingTtsCanInterrupt;
        }

        public boolean isTonePlaying() {
            return tonePlay;
        }

        /**
         * Handles completion that arrives after playback has started. It reports the duration,
         * computed from the final file size, and a progress of 0 once, then marks the data as
         * complete.
         */
        public synchronized void onTtsDataOver() {

            if (isPlaying && !onTtsDataOver) {
                File ttsFile = new File(filePath);
                ttsFileLength = ttsFile.length();
                Logger.i("tts file length:" + ttsFileLength);
                double playTime = ttsFileLength * 1.0f / 2 / 16000 * 1000;
                notifyTtsPlayStart((long) playTime);
                notifyTtsPlayProcess(0);
            }
            Logger.i("onTtsDataOver isPlaying" + isPlaying);
            onTtsDataOver = true;
        }

        @Override
        public void run() {
            isPlaying = true;
            // Captured once at start; the flag does not follow later changes in whether the dialog
            // is showing.
            isPlayingTtsCanInterrupt = AiCallState.INSTANCE.isDialogShowing();
            ttsFileLength = 0;
            Logger.i("tts status:" + isPlaying);
            ins().onPlayStatusChange(true);
            Logger.i("ProcessMonitor tts onTtsPlayStart:"+ eventId);
            ProcessMonitor.onTtsPlayStart(eventId);
            boolean deviceGain = TTSGainDeviceUtil.isGainDevice();
            int readLength = 0;
            VoiceMixer.Channel voiceChannel = null;
            long allReadSize = 0;

            FileOutputStream fos = null;
            File fileForCache = null;
            try (FileInputStream fis = new FileInputStream(filePath);
                 BufferedInputStream bis = new BufferedInputStream(fis)) {
                byte[] wavData = null;

                Logger.i("PlayThread: run");
                Logger.i("bufferSize:" + bufferSize);
                // The map may have changed since construction, so the completion flag is refreshed
                // before the first read.
                if (pathWaitDateHashMap != null && pathWaitDateHashMap.containsKey(filePath)) {
                    onTtsDataOver = pathWaitDateHashMap.get(filePath);
                }

                // If the file is already complete, the duration and zero progress are reported
                // now. Otherwise onTtsDataOver reports them when the data finishes.
                if (onTtsDataOver) {
                    File ttsFile = new File(filePath);
                    ttsFileLength = ttsFile.length();
                    Logger.i("tts file length:" + ttsFileLength);
                    double playTime = ttsFileLength * 1.0f / 2 / 16000 * 1000;
                    notifyTtsPlayStart((long) playTime);
                    notifyTtsPlayProcess(0);
                }
                wavData = new byte[bufferSize];

                voiceChannel = new VoiceMixer.Channel(2);

                // The channel is registered for the whole clip, and every played chunk is also
                // written to it for the mixer.
                VoiceMixer.getInstance().register2(voiceChannel);
                voiceChannel.clear();

                // If the cache file cannot be opened, fos stays null and playback continues
                // without saving a copy.
                if (AivsEngineManager.isAivsP4TOrPreview()) {
                    File ttsCacheFile = new File(TTS_PATH_NAME);
                    ttsCacheFile.mkdir();
                    fileForCache = new File(ttsCacheFile, eventId + ".pcm");
                    try {
                        fos = new FileOutputStream(fileForCache, false);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                ttsPlayTimeRange[0] = System.currentTimeMillis();
                inferEndTime(filePath);

                // 数据未写完时继续等待读取
                while (bis.available() > 0 || !onTtsDataOver) {
                    if (pathWaitDateHashMap != null && pathWaitDateHashMap.containsKey(filePath)) {
                        boolean dataOver = pathWaitDateHashMap.get(filePath);
                        // On the transition to complete, onTtsDataOver is called so that the
                        // length and start are reported exactly once; otherwise the flag just
                        // follows the map.
                        if (dataOver && !onTtsDataOver) {
                            onTtsDataOver();
                        } else {
                            onTtsDataOver = dataOver;
                        }
                    }

                    readLength = bis.read(wavData);
                    if (readLength > 0) {
                        allReadSize += readLength;
                    }

                    if (readLength == AudioTrack.ERROR_INVALID_OPERATION
                            || readLength == AudioTrack.ERROR_BAD_VALUE) {
                        continue;
                    }

                    if (readLength != AudioTrack.ERROR && readLength != 0 && audioTrack != null) {
                        // A copy trimmed to the bytes actually read goes to the mixer, adjusted by
                        // -5 unless tonePlay is set. The track instead receives the full buffer,
                        // adjusted separately below.
                        byte[] realPcm = new byte[readLength];
                        System.arraycopy(wavData, 0, realPcm, 0, readLength);
                        if(!tonePlay){
                            realPcm = TtsUtil.trans(-5, realPcm);
                        }
                        voiceChannel.write(realPcm);

                        // The track adjustment depends on the case: 3 for tones, the device gain
                        // on gain devices, and otherwise -10, or -5 on MTK.
                        if (tonePlay) {
                            wavData = TtsUtil.trans(3, wavData);
                        } else {
                            if (deviceGain) {
                                wavData = TtsUtil.trans(TTSGainDeviceUtil.getDeviceGain(), wavData);
                            } else {
                                if(!CallScreenAudioManager.IS_MTK){
                                    wavData = TtsUtil.trans(-10, wavData);
                                }else {
                                    wavData = TtsUtil.trans(-5, wavData);
                                }
                            }

                        }

                        // The cache file receives the same adjusted bytes that are written to the
                        // track, limited to the length that was read.
                        if (fos != null) {
                            fos.write(wavData, 0, readLength);
                        }
                        // play() is called before every write; on a track that is already playing
                        // it has no further effect.
                        audioTrack.play();
                        audioTrack.write(wavData, 0, readLength);
                        // The end time is re-estimated after each chunk because the file may still
                        // be growing.
                        inferEndTime(filePath);
                    }

                    // Progress is the share of bytes read so far, for example 32000 of 64000 bytes
                    // gives 0.5.
                    if (onTtsDataOver) {
                        notifyTtsPlayProcess(allReadSize * 1.0f / ttsFileLength);
                    }

                    // isStop is checked only after a chunk has been written, so stop() can let one
                    // more chunk play before the loop ends.
                    if (isStop || audioTrack == null) {
                        if (audioTrack == null) {
                            Logger.w("audioTrack is null");
                        }
                        break;
                    }
                }

            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                // Runs even after an exception. It records the real end time and clears the
                // playing state before the listeners and ProcessManage are told the clip finished.
                ttsPlayTimeRange[1] = System.currentTimeMillis();
                isPlaying = false;
                ttsFileLength = 0;
                try {
                    Logger.i("PlayThread: finish");
                    ins().onPlayStatusChange(false);
                    // The channel is nulled after a successful unregister, so the second
                    // unregister below runs only if something in this block threw first.
                    VoiceMixer.getInstance().unregister2(voiceChannel);
                    voiceChannel = null;
                    ProcessManage.ins().onTtsPlayComplete(eventId);
                    notifyTtsPlayStop();
                } catch (Exception e) {
                    Logger.printException(e);
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (fileForCache != null) {
                        Logger.i_secret("make cache file:" + fileForCache.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (voiceChannel != null) {
                    try {
                        VoiceMixer.getInstance().unregister2(voiceChannel);
                    } catch (Exception e) {
                        Logger.w("tts channel unregister field");
                    }
                }

            }

            // These steps follow the finally block and are skipped only if the finally block
            // itself throws.
            Logger.e("ProcessMonitor tts onTtsPlayEnd:"+ eventId);
            ProcessMonitor.onTtsPlayEnd(eventId);
            // Clearing tonePlay here means a reused runnable would not keep the tone gain.
            tonePlay = false;

            // Logs false when stop() has already taken this runnable out of the queue.
            Logger.i("playRunnables.remove:" + playRunnables.remove(this));
        }

        /**
         * Only sets the flag; the worker sees it after its current chunk.
         */
        public void stopPlay() {
            isStop = true;
        }
    }

    /**
     * Receives true when a clip starts playing and false when its run() ends, always on the worker
     * thread.
     */
    public interface TtsPlayListener {
        void onPlayChange(boolean isPlaying);
    }

    /**
     * Receives the clamped progress, the estimated duration in milliseconds and the stop event,
     * each tagged with the clip's event id.
     */
    public interface TtsProcessListener {
        void onTtsProcessChange(float process,String eventId);
        void onTtsStart(long time,String eventId);
        void onTtsStop(String eventId);
    }

}
