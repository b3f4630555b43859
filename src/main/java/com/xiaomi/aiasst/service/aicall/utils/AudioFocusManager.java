/*
 * Wraps AudioManager to take and give back transient exclusive audio focus for media playback. The
 * constructor builds one base AudioFocusRequest. requestFocus rebuilds that request with the
 * caller's listener and stores it, so a later abandonFocus gives up that same request. After
 * release, or when the context was null, both fields are null and each call only logs.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import app.AudioFocusFactory;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.xiaomi.aiassistant.common.util.Logger;

public class AudioFocusManager {
    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;

    public AudioFocusManager(Context context) {
        if (context != null) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The usage and content type mark the request as media music audio. The request
            // carries no listener until requestFocus adds one.
            this.focusRequest = AudioFocusFactory.create(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build())
                    .build();
        }
    }

    // abandons audio focus with the given listener
    public void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        Logger.i("abandonAudioFocus()");
        if (this.audioManager != null && listener != null) {
            this.audioManager.abandonAudioFocusRequest(this.focusRequest);
        }
    }

    // releases audio manager and focus request references
    public void release() {
        if (this.audioManager != null) {
            this.audioManager = null;
        }
        if (this.focusRequest != null) {
            this.focusRequest = null;
        }
    }

    // requests audio focus with the given listener
    public void requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        Logger.i("requestAudioFocus()");
        if (this.audioManager != null && listener != null) {
            // The builder copies the current request, so the gain type and attributes carry over.
            // Replacing the field keeps abandonFocus pointed at the request that was actually
            // submitted.
            this.focusRequest = new AudioFocusRequest.Builder(this.focusRequest)
                    .setOnAudioFocusChangeListener(listener)
                    .build();
            this.audioManager.requestAudioFocus(this.focusRequest);
        }
    }
}
