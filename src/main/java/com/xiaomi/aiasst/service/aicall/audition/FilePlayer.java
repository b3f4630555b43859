/*
 * Feeds a MediaPlayer from a file on disk by its path. An IOException from setDataSource is only
 * logged, and the base class then goes on to prepare the player.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import android.media.MediaPlayer;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.io.IOException;

class FilePlayer extends MediaPlayerPlayer {
    private final File file;

    public FilePlayer(File file, AuditionPlayer.CompletionCallback completionCallback) {
        super(completionCallback);
        this.file = file;
    }

    @Override
    protected void setDataSource(MediaPlayer player) {
        try {
            player.setDataSource(file.getPath());
        } catch (IOException e) {
            Logger.printException(e);
        }
    }
}
