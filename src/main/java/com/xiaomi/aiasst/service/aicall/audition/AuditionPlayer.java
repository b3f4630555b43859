/*
 * Keeps at most one audio player for the whole process and routes play, pause, resume and stop to
 * it. Each play method releases the current player first, then builds a player for a raw resource,
 * a file or a PCM path and calls prepare, which starts playback by itself. The completion callback
 * handed to the player is how callers learn that playback ended. Pause, resume and release do
 * nothing while no player exists.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import app.AppBootstrap;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.io.FileNotFoundException;

public class AuditionPlayer {
    /**
     * Null between a release and the next play call, which is why every public method checks it
     * first.
     */
    private PlayerBase player;

    public static AuditionPlayer getInstance() {
        return SingletonHolder.getInstance();
    }

    private AuditionPlayer() {

    }

    public void release() {
        if (null == player) {
            return;
        }
        player.stop();
        player = null;
    }

    public void pause() {
        if (null != player) {
            player.pause();
        }
    }

    public void resume() {
        if (null != player) {
            player.start3();
        }
    }

    public void playRaw(@RawRes int resId, CompletionCallback completionCallback) {
        release();
        player = new RawResourcePlayer(resId, AppBootstrap.getAppContext(), completionCallback);
        player.prepare();
    }

    public void playFile(File file, CompletionCallback completionCallback) {
        release();
        player = new FilePlayer(file, completionCallback);
        player.prepare();
    }

    public void playPath(@Nullable String pcmFile, CompletionCallback completionCallback) throws FileNotFoundException {
        release();
        player = new FilePcmPlayer(pcmFile, completionCallback);
        player.prepare();
    }

    public void stopPlayback() {
        release();
    }

    interface CompletionCallback {
        void onComplete();
    }

    protected static abstract class PlayerBase {
        private final CompletionCallback callback;

        public PlayerBase(CompletionCallback callback) {
            this.callback = callback;
        }

        protected void notifyComplete() {
            if (null == callback) {
                return;
            }
            callback.onComplete();
        }

        protected abstract void pause();

        protected abstract void start3();

        protected abstract void prepare();

        protected abstract void stop();
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first loads this class, and
     * class initialization runs that creation once across threads.
     */
    private static abstract class SingletonHolder {
        static AuditionPlayer getInstance() {
            return INSTANCE;
        }

        private static final AuditionPlayer INSTANCE = new AuditionPlayer();
    }
}
