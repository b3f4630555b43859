/*
 * Drives an Android MediaPlayer for the audition player. prepare reuses or creates the
 * MediaPlayer, resets it, asks the subclass for the data source and prepares asynchronously, so
 * playback begins in the prepared listener. Completion is forwarded to the callback held by the
 * base class. stop releases the MediaPlayer, so the next prepare builds a new one.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import android.media.MediaPlayer;

import com.xiaomi.aiassistant.common.util.Logger;

abstract class MediaPlayerPlayer extends AuditionPlayer.PlayerBase {
    private MediaPlayer player;

    public MediaPlayerPlayer(AuditionPlayer.CompletionCallback completionCallback) {
        super(completionCallback);

    }

    private void onCompletion(MediaPlayer player1) {
        notifyComplete();
    }

    @Override
    protected synchronized void pause() {
        if (null == player) {
            return;
        }
        player.pause();
    }

    @Override
    protected synchronized void start3() {
        if (null == player) {
            return;
        }
        player.start();
    }

    @Override
    protected synchronized void prepare() {
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // reset puts a reused player back in the idle state, which setDataSource requires.
            player.reset();
            player.setVolume(1.0f, 1.0f);
            setDataSource(player);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(this::onCompletion);
            player.prepareAsync();
        } catch (IllegalStateException e) {
            Logger.printException(e);
        }
    }

    @Override
    protected synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
    }

    protected abstract void setDataSource(MediaPlayer player);
}
