/*
 * Lets the app preview a voice by playing a sample: synthesized text, a cached PCM for that text
 * and voice, a raw resource, an MP3 file or a PCM file. A single static current task is kept. Each
 * new audition cancels it, installs the new task and posts the task's play to the work handler,
 * then returns the task's AuditionStatus at once so the caller can watch it. Each task runs a
 * small state machine over not-played, playing and paused, and plays through the AuditionPlayer
 * singleton, whose completion callback moves the task back to not-played. The AutoStop and
 * AutoPause variants toggle when a request matches the current task.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import app.AppBootstrap;
import app.ResourceIds;

import app.cta.CollectionUtils;
import app.cta.NetworkUtil;
import app.cta.ToastUtil;
import app.cta.WorkHandler;

import app.tts2.PreBuildTtsEngine;
import app.tts2.PreBuildTtsUtil;

import com.google.common.collect.ImmutableMap;

import settings.SettingsStore;

import annotation.KeepAnnotation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@KeepAnnotation
public class TtsAudition {
    public static final String SOUND_CHANGE_SUCCESS = "音色切换成功";
    public static final String WELCOME_TO_LANGUAGE = "您好，我是超级小爱";
    private static final String STATE_NOT_PLAY = "not_play";
    private static final String STATE_PAUSE = "pause";
    private static final String STATE_PLAYING = "playing";
    private static final String TTS_AUDITION_FILE_NAME = "tts_audition.pcm";
    /**
     * The only live task. submitTask replaces it and destroyCurrentTask clears it, and the methods
     * here read and write it without locking.
     */
    private static AuditionTask currentAuditionTask;

    private TtsAudition() {
    }

    public static AuditionStatus audition() {
        return audition(WELCOME_TO_LANGUAGE, getSavedTtsSettings());
    }

    /**
     * 自动暂停版试听:
     * 当前无任务, 或者指定的任务与当前任务不同, 则播放新的任务.
     * <p>
     * 同一个任务:
     * 如果正在播放, 则暂停
     * 如果已暂停, 则恢复
     * 否则播放新的任务
     */
    public static AuditionStatus auditionAutoPause() {
        return auditionAutoPause(WELCOME_TO_LANGUAGE, getSavedTtsSettings());
    }

    public static AuditionStatus auditionAutoStop() {
        return auditionAutoStop(WELCOME_TO_LANGUAGE, getSavedTtsSettings());
    }

    public static void pause() {
        if (null == currentAuditionTask) {
            return;
        }
        currentAuditionTask.pause2();
    }

    public static void resume() {
        if (null == currentAuditionTask) {
            return;
        }
        currentAuditionTask.resume2();
    }

    /**
     * Voice chosen in settings, used whenever the caller gives no config.
     */
    private static AuditionTtsConfig getSavedTtsSettings() {
        String speaker = SettingsStore.INSTANCE.getSpeaker();
        String vendor = SettingsStore.INSTANCE.getVendor();
        return new AuditionTtsConfig(vendor, speaker);
    }

    /**
     * A text task matches only when both text and config are equal. A null config never matches,
     * because AuditionTtsConfig.equals returns false for null.
     */
    private static boolean isSameTask(String text, AuditionTtsConfig config) {
        if (!(currentAuditionTask instanceof TextAuditionTask)) {
            return false;
        }
        TextAuditionTask task = (TextAuditionTask) currentAuditionTask;
        String text1 = task.getText();
        AuditionTtsConfig config1 = task.getConfig();
        return TextUtils.equals(text1, text) && config1.equals(config);
    }

    /**
     * A file task compares File objects. A path task compares its stored path with the file's
     * path, because auditionPcm stores pcmFile.getPath(). A null file matches a file task only if
     * that task also holds null.
     */
    private static boolean isSameTask(File mp3File) {
        if (currentAuditionTask instanceof FileAuditionTask) {
            FileAuditionTask task = (FileAuditionTask) currentAuditionTask;

            return Objects.equals(task.getFile(), mp3File);
        }
        if (currentAuditionTask instanceof PathAuditionTask) {
            PathAuditionTask task = (PathAuditionTask) currentAuditionTask;

            return mp3File != null && Objects.equals(task.getPath(), mp3File.getPath());
        }
        return false;
    }

    public static AuditionStatus audition(String text) {
        return audition(text, getSavedTtsSettings());
    }

    public static AuditionStatus audition(String text, AuditionTtsConfig ttsConfig) {
        Logger.v("TtsAudition audition() text:%s, ttsConfig:%s", text, ttsConfig);
        // 取消当前的
        destroyCurrentTask();
        // The old task is gone before the network check, so a request that fails here still leaves
        // nothing playing.
        Context appContext = AppBootstrap.getAppContext();
        AuditionTask task;
        // A cached PCM plays without the network, and only synthesis needs it. For example, cached
        // text plays while offline, but uncached text while offline gives a toast and an error
        // status with code -1, and no task is installed.
        if (TtsCache.isCached(text, ttsConfig)) {
            task = new CachedTtsTask(text, ttsConfig);
        } else {
            if (!NetworkUtil.isNetworkAvailable(appContext)) {
                String netWorkNotAvailable = appContext.getString(ResourceIds.network_not_available);
                ToastUtil.showLong(appContext, netWorkNotAvailable);
                return new AuditionStatus(new AuditionStatus.ErrorInfo(-1, netWorkNotAvailable));
            }
            task = new SynthesizeTask(text, ttsConfig);
        }
        return submitTask(task);
    }

    /**
     * 当前无任务, 或者指定的任务与当前任务不同, 则播放新的任务.
     * <p>
     * 同一个任务:
     * 如果正在播放, 则停止
     * 否则播放新的任务
     */
    public static AuditionStatus auditionAutoStop(String text, AuditionTtsConfig config) {
        if (null == currentAuditionTask) {
            return audition(text, config);
        }

        if (!isSameTask(text, config)) {
            return audition(text, config);
        }

        // A task still waiting for its posted play has a status with no state yet. isPlaying is
        // then false, so the request starts over with a fresh task.
        AuditionStatus status = currentAuditionTask.getStatus();
        if (status.isPlaying()) {
            // cancel2 moves the shared status to not-played before it is returned, so the caller
            // sees the stop in the returned object.
            destroyCurrentTask();
            return status;
        }

        return audition(text, config);
    }

    /**
     * 自动暂停版试听:
     * 当前无任务, 或者指定的任务与当前任务不同, 则播放新的任务.
     * <p>
     * 同一个任务:
     * 如果正在播放, 则暂停
     * 如果已暂停, 则恢复
     * 否则播放新的任务(继续播放)
     */
    public static AuditionStatus auditionAutoPause(String text, AuditionTtsConfig config) {
        if (null == currentAuditionTask) {
            return audition(text, config);
        }

        if (!isSameTask(text, config)) {
            return audition(text, config);
        }

        // The decision reads the status object, not the task's own state. The two agree after
        // every transition, but the status starts with no state.
        AuditionStatus status = currentAuditionTask.getStatus();
        if (status.isPlaying()) {
            currentAuditionTask.pause2();
        } else if (status.isPaused()) {
            currentAuditionTask.resume2();
        } else if (status.isNotPlay()) {
            return audition(text, config);
        } else {
            // Reached when the status has no state yet, for example before the posted play has
            // run. Nothing is changed and the pending task keeps going.
            Logger.w("auditionAutoPause state:" + AuditionTask.stateOf(currentAuditionTask));
        }
        return status;
    }

    public static AuditionStatus audition(@RawRes int rawResId) {
        Logger.v("TtsAudition audition() by raw res");

        destroyCurrentTask();
        AuditionTask task = new RawResAuditionTask(rawResId);
        return submitTask(task);
    }

    public static AuditionStatus auditionMp3(File mp3File) {
        Logger.v("TtsAudition auditionMp3() by file");

        destroyCurrentTask();
        AuditionTask task = new FileAuditionTask(mp3File);
        return submitTask(task);
    }

    public static AuditionStatus auditionMp3AutoStop(File mp3File) {
        if (null == currentAuditionTask) {
            return auditionMp3(mp3File);
        }

        if (!isSameTask(mp3File)) {
            return auditionMp3(mp3File);
        }

        AuditionStatus status = currentAuditionTask.getStatus();
        if (status.isPlaying()) {
            destroyCurrentTask();
            return status;
        }

        return auditionMp3(mp3File);
    }

    public static AuditionStatus auditionPcm(@Nullable File pcmFile) {
        Logger.v("TtsAudition auditionPcm() by file");
        // This check runs before destroyCurrentTask, so a missing file leaves the current audition
        // running, shows a toast and returns an error status with code -1.
        if (null == pcmFile || !pcmFile.exists()) {
            Logger.w("file is null or not exists");
            Context context = AppBootstrap.getAppContext();

            String file_not_exist = context.getString(ResourceIds.file_not_exist);
            ToastUtil.showLong(context, file_not_exist);
            return new AuditionStatus(new AuditionStatus.ErrorInfo(-1, file_not_exist));
        }

        destroyCurrentTask();
        AuditionTask task = new PathAuditionTask(pcmFile.getPath());
        return submitTask(task);
    }

    public static AuditionStatus auditionPcmAutoStop(File pcmFile) {
        if (null == currentAuditionTask) {
            return auditionPcm(pcmFile);
        }

        if (!isSameTask(pcmFile)) {
            return auditionPcm(pcmFile);
        }

        AuditionStatus status = currentAuditionTask.getStatus();
        if (status.isPlaying()) {
            destroyCurrentTask();
            return status;
        }

        return auditionPcm(pcmFile);
    }

    /**
     * cancel2 stops playback only for a task that is playing or paused. The extra release also
     * stops the shared player when no task is current.
     */
    public static void destroy() {
        Logger.v("TtsAudition destroy()");
        destroyCurrentTask();
        AuditionPlayer.getInstance().release();
    }

    /**
     * Cancels before clearing, so late callbacks of the old task see canceled and return.
     */
    private static void destroyCurrentTask() {
        if (null == currentAuditionTask) {
            return;
        }
        currentAuditionTask.cancel2();
        currentAuditionTask = null;
    }

    /**
     * The status returned here has no state yet. It changes when play runs on the work handler,
     * and a listener set on it hears later changes through setPlayState.
     */
    private static AuditionStatus submitTask(AuditionTask task) {
        currentAuditionTask = task;
        WorkHandler.getWorkHandler().post(currentAuditionTask::play);
        return task.getStatus();
    }

    /**
     * Vendor and speaker pair. equals and hashCode cover both fields and allow nulls, so the pair
     * identifies a voice when matching tasks and looking up the cache.
     */
    public static class AuditionTtsConfig {
        private String vendor;
        private String speaker;

        public AuditionTtsConfig(String vendor, String speaker) {
            this.vendor = vendor;
            this.speaker = speaker;
        }

        /**
         * Reads vendor and speaker from a Synthesize event payload. A field stays null when the
         * event's TTS settings omit it.
         */
        public AuditionTtsConfig(Event ttsEvent) {
            if (((SpeechSynthesizer.Synthesize) ttsEvent.getPayload()).getTts().get().getVendor().isPresent()) {
                vendor = ((SpeechSynthesizer.Synthesize) ttsEvent.getPayload()).getTts().get().getVendor().get();
            }
            if (((SpeechSynthesizer.Synthesize) ttsEvent.getPayload()).getTts().get().getSpeaker().isPresent()) {
                speaker = ((SpeechSynthesizer.Synthesize) ttsEvent.getPayload()).getTts().get().getSpeaker().get();
            }
        }

        public String getVendor2() {
            return vendor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AuditionTtsConfig config = (AuditionTtsConfig) o;
            return Objects.equals(vendor, config.vendor) && Objects.equals(speaker, config.speaker);
        }

        @Override
        public int hashCode() {
            return Objects.hash(vendor, speaker);
        }

        @Override
        public String toString() {
            return "TtsConfig{" +
                    "vendor='" + vendor + '\'' +
                    ", speaker='" + speaker + '\'' +
                    '}';
        }
    }

    /**
     * 试听完成/播放状态监听器
     */
    public interface PlayStateListener {
        void onPlayStateChanged(AuditionStatus status);
    }

    /**
     * Shared between a task and its caller: the task writes its state here, and the listener is
     * told of every change.
     */
    public static class AuditionStatus {
        /**
         * Null until the task's first transition, and always null for error statuses. In both
         * cases isNotPlay, isPaused and isPlaying all return false.
         */
        @Nullable
        private String playState;
        /**
         * Held weakly, so the caller must keep its own strong reference to the listener, or
         * callbacks are skipped with only a debug log.
         */
        @Nullable
        private Reference playStateListener;
        @Nullable
        private ErrorInfo error;

        public boolean isNotPlay() {
            return TextUtils.equals(playState, STATE_NOT_PLAY);
        }

        public boolean isPaused() {
            return TextUtils.equals(playState, STATE_PAUSE);
        }

        public boolean isPlaying() {
            return TextUtils.equals(playState, STATE_PLAYING);
        }

        /**
         * The state is stored before the listener is notified, so any check the listener makes on
         * this status sees the new value.
         */
        public void setPlayState(@NonNull String playState) {
            Logger.v("playState:" + playState);
            this.playState = playState;

            if (null == playStateListener) {
                Logger.d("this.playStateListener is null");
                return;
            }

            PlayStateListener stateListener = (PlayStateListener) playStateListener.get();
            if (null == stateListener) {
                Logger.d("this.playStateListener.get is null");
                return;
            }

            stateListener.onPlayStateChanged(this);
        }

        public void setPlayStateListener(PlayStateListener stateListener) {
            playStateListener = new WeakReference<>(stateListener);
        }

        public AuditionStatus() {
        }

        public AuditionStatus(ErrorInfo error) {
            this.error = error;
        }

        public static class ErrorInfo {
            private int code;
            private String message;

            public ErrorInfo(int code, String message) {
                this.code = code;
                this.message = message;
            }
        }
    }

    /**
     * Base for tasks keyed by text and voice. Stop, pause and resume go to the shared player, and
     * subclasses hand a PCM path to playFile.
     */
    private static abstract class TextAuditionTask extends AuditionTask {
        protected final String text;
        protected final AuditionTtsConfig config;

        public TextAuditionTask(String text, AuditionTtsConfig config) {
            super();
            this.text = text;
            this.config = config;
        }

        @Override
        public void onStop() {
            AuditionPlayer.getInstance().stopPlayback();
        }

        @Override
        protected void onPause() {
            AuditionPlayer.getInstance().pause();
        }

        @Override
        protected void onResume() {
            AuditionPlayer.getInstance().resume();
        }

        public String getText() {
            return text;
        }

        public AuditionTtsConfig getConfig() {
            return config;
        }

        /**
         * Plays with finishCallback, so the end of playback brings the task back to not-played.
         */
        protected void playFile(@Nullable String pcmFile) {
            try {
                AuditionPlayer.getInstance().playPath(pcmFile, finishCallback);
            } catch (FileNotFoundException e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Each public transition checks the table, updates the private state, runs the subclass hook
     * and then pushes the state to the status. A transition the table refuses does nothing, and
     * its hook does not run either.
     */
    private static abstract class AuditionTask {
        /**
         * Keyed by target state, listing the states it may be entered from. For example, pause2
         * while not-played looks up pause, finds only playing and is ignored. resume2 while paused
         * finds paused under playing and goes ahead.
         */
        private static final Map transitions = ImmutableMap.builder()
                .put(STATE_NOT_PLAY, Arrays.asList(STATE_PLAYING, STATE_PAUSE))
                .put(STATE_PLAYING, Arrays.asList(STATE_NOT_PLAY, STATE_PAUSE))
                .put(STATE_PAUSE, Collections.singletonList(STATE_PLAYING))
                .build();

        private final AuditionStatus status = new AuditionStatus();

        /**
         * Handed to the player as its completion callback, so the end of playback reaches
         * onPlayFinished.
         */
        protected AuditionPlayer.CompletionCallback finishCallback = this::onPlayFinished;
        /**
         * Volatile so that a cancel made on one thread is seen by play, which runs posted on the
         * work handler, and by the callbacks.
         */
        protected volatile boolean canceled;
        /**
         * The task's own copy of the state, which the transition checks use. It starts as
         * not-played while the status starts empty.
         */
        private String playState = STATE_NOT_PLAY;

        static String stateOf(AuditionTask task) {
            return task.playState;
        }

        /**
         * Returns false when the target has no entry, so an unknown target is refused.
         */
        private boolean canTransitionTo(@NonNull String target) {
            Logger.i("current:%s, target:%s", playState, target);
            List states = (List) transitions.get(target);
            if (CollectionUtils.isEmpty(states)) {
                return false;
            }
            return states.contains(playState);
        }

        /**
         * The shared player is released before the state check, so it is freed even if the
         * transition is then refused.
         */
        private void onPlayFinished() {
            if (canceled) {
                Logger.v("on tts audition play finish, this task is canceled");
                return;
            }
            AuditionPlayer.getInstance().release();

            if (!canTransitionTo(STATE_NOT_PLAY)) {
                return;
            }
            playState = STATE_NOT_PLAY;
            status.setPlayState(playState);
        }

        public final void cancel2() {
            Logger.v("cancel()");
            // Set first, so a task whose posted play has not run yet never starts.
            canceled = true;

            // A task whose play has not run is still not-played, so this check fails and onStop is
            // skipped. The canceled flag alone then keeps the task from starting.
            if (!canTransitionTo(STATE_NOT_PLAY)) {
                return;
            }
            playState = STATE_NOT_PLAY;

            onStop();
            status.setPlayState(playState);
        }

        public AuditionStatus getStatus() {
            return status;
        }

        public final void pause2() {
            if (!canTransitionTo(STATE_PAUSE)) {
                return;
            }
            playState = STATE_PAUSE;

            onPause();
            status.setPlayState(playState);
        }

        public final void play() {
            // Returns early after a cancel, even though the table would let not-played lead to
            // playing.
            if (canceled || !canTransitionTo(STATE_PLAYING)) {
                return;
            }
            playState = STATE_PLAYING;

            onPlay();
            status.setPlayState(playState);
        }

        /**
         * Differs from play only in its hook: onResume restarts the paused player instead of
         * creating a new one.
         */
        public final void resume2() {
            if (!canTransitionTo(STATE_PLAYING)) {
                return;
            }
            playState = STATE_PLAYING;

            onResume();
            status.setPlayState(playState);
        }

        protected abstract void onStop();

        protected abstract void onPause();

        protected abstract void onPlay();

        protected abstract void onResume();
    }

    /**
     * Plays a PCM file by path. It keeps the path string so isSameTask can compare it with a
     * File's path.
     */
    private static class PathAuditionTask extends AuditionTask {
        private final String path;

        public PathAuditionTask(String path) {
            super();
            this.path = path;
        }

        @Override
        protected void onStop() {
            AuditionPlayer.getInstance().stopPlayback();
        }

        @Override
        protected void onPause() {
            AuditionPlayer.getInstance().pause();
        }

        @Override
        protected void onPlay() {
            try {
                AuditionPlayer.getInstance().playPath(path, finishCallback);
            } catch (FileNotFoundException e) {
                Logger.printException(e);
            }
        }

        @Override
        protected void onResume() {
            AuditionPlayer.getInstance().resume();
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Plays a file through the MediaPlayer-based file player.
     */
    private static class FileAuditionTask extends AuditionTask {
        private final File file;

        public FileAuditionTask(File file) {
            super();
            this.file = file;
        }

        @Override
        protected void onStop() {
            AuditionPlayer.getInstance().stopPlayback();
        }

        @Override
        protected void onPause() {
            AuditionPlayer.getInstance().pause();
        }

        @Override
        protected void onPlay() {
            AuditionPlayer.getInstance().playFile(file, finishCallback);
        }

        @Override
        protected void onResume() {
            AuditionPlayer.getInstance().resume();
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Plays a raw resource by its id.
     */
    private static class RawResAuditionTask extends AuditionTask {
        private final int resId;

        public RawResAuditionTask(int resId) {
            super();
            this.resId = resId;
        }

        @Override
        protected void onStop() {
            AuditionPlayer.getInstance().stopPlayback();
        }

        @Override
        protected void onPause() {
            AuditionPlayer.getInstance().pause();
        }

        @Override
        protected void onPlay() {
            AuditionPlayer.getInstance().playRaw(resId, finishCallback);
        }

        @Override
        protected void onResume() {
            AuditionPlayer.getInstance().resume();
        }
    }

    /**
     * Synthesizes the text online before playing it. onPlay starts an engine that writes to a
     * fixed file in the files directory, the ready callback sends the synthesize event, and the
     * file-ready callback plays the result. Each step checks canceled, because a cancel can arrive
     * between these asynchronous steps.
     */
    private static class SynthesizeTask extends TextAuditionTask {
        /**
         * Volatile because onPlay sets it on the work handler while onStop reads it on the
         * canceling thread. It stays null until onPlay runs, which is why onStop checks it.
         */
        private volatile PreBuildTtsEngine synthesizer;

        public SynthesizeTask(String text, AuditionTtsConfig config) {
            super(text, config);
        }

        /**
         * The voice is set through TtsUtil.setTtsConfig with this task's speaker and vendor, and
         * the text passes through replaceTaPronoun before synthesis.
         */
        private Event buildTtsEvent() {
            Logger.v("TtsAudition buildTtsEvent finally:" + text);
            SpeechSynthesizer.Synthesize synthesizeEvent = new SpeechSynthesizer.Synthesize(PreBuildTtsUtil.replaceTaPronoun(text));
            Settings.TtsConfig ttsConfig = new Settings.TtsConfig();
            TtsUtil.setTtsConfig(config.speaker, config.vendor, ttsConfig, false);
            synthesizeEvent.setTts(ttsConfig);
            return APIUtils.buildEvent(synthesizeEvent);

        }

        private void onFileReady(String pcmFile) {
            if (canceled) {
                Logger.v("task is canceled");
                return;
            }

            playFile(pcmFile);
        }

        private void onEngineReady(PreBuildTtsEngine 文件完成进度, boolean isReady) {
            if (canceled) {
                Logger.v("task is canceled");
                return;
            }

            if (isReady) {
                Event ttsEvent = buildTtsEvent();
                文件完成进度.sendTtsEvent(ttsEvent);
            } else {
                Logger.w("preBuildTtsEngine start failed");
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (null != synthesizer) {
                synthesizer.releaseEngines2();
            }
        }

        @Override
        public void onPlay() {
            if (canceled) {
                Logger.v("task is canceled before play");
                return;
            }

            Context appContext = AppBootstrap.getAppContext();
            // Every synthesis task writes to this same path, so each new task reuses the file of
            // the previous one.
            String cacheFile = appContext.getFilesDir() + File.separator + TTS_AUDITION_FILE_NAME;
            // onFileReady receives the path of the finished PCM and plays it.
            synthesizer = new PreBuildTtsEngine(cacheFile, this::onFileReady);
            synthesizer.startEngine2(WorkHandler.getWorkHandler());
            synthesizer.setReadyCallback(this::onEngineReady);
        }
    }

    /**
     * Plays a PCM found by TtsCache. audition chooses this task only after isCached succeeds, and
     * onPlay looks the path up again at play time.
     */
    private static class CachedTtsTask extends TextAuditionTask {

        public CachedTtsTask(String text, AuditionTtsConfig config) {
            super(text, config);
        }

        @Override
        protected void onPlay() {
            playFile(TtsCache.findCachedPcm(text, config));
        }
    }
}
