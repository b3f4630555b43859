/*
 * Feeds a MediaPlayer from an app raw resource through an asset file descriptor; failures are
 * logged, not thrown.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.IOException;

class RawResourcePlayer extends MediaPlayerPlayer {
    private final int rawResId;
    private final Context context;

    public RawResourcePlayer(@RawRes int rawResId, Context context, AuditionPlayer.CompletionCallback completionCallback) {
        super(completionCallback);
        this.rawResId = rawResId;
        this.context = context;
    }

    @Override
    protected void setDataSource(MediaPlayer player) {
        Resources resources = context.getResources();
        // The resource lies inside the package file, so the descriptor is passed with its start
        // offset and length. Closing it once setDataSource returns is allowed, and
        // try-with-resources does that.
        try (AssetFileDescriptor afd = resources.openRawResourceFd(rawResId)) {
            player.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
        } catch (IllegalStateException | IOException e) {
            Logger.printException(e);
        }
    }
}
