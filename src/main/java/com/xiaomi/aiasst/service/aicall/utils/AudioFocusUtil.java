/*
 * Holds one AudioManager and one AudioFocusRequest for transient exclusive media focus.
 * initAudioManager must run first: request and abandon do nothing while the manager is null.
 * cancel drops both references, so later calls do nothing until init runs again. On older
 * releases, abandon matches focus by listener, so the listener given to requestAudioFocus must be
 * passed again.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.xiaomi.aiassistant.common.util.Logger;

public class AudioFocusUtil {

    private AudioManager mAudioManager;
    private AudioFocusRequest mAudioFocusRequest;

    /**
     * A null context leaves both fields unset. The request is built without a listener;
     * requestAudioFocus adds one later.
     */
    public void initAudioManager(Context context) {
        if (context == null) {
            return;
        }
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()//音频聚焦属性
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                .setAudioAttributes(mPlaybackAttributes)
                .build();
    }

    /**
     * Only drops the references and does not abandon focus already held, so call abandonAudioFocus
     * first.
     */
    public void cancel() {
        if (mAudioManager != null) {
            mAudioManager = null;
        }
        if (mAudioFocusRequest != null) {
            mAudioFocusRequest = null;
        }
    }


    /**
     * On API 26 and up the listener is set on the prebuilt request, and that request is used and
     * kept for abandonAudioFocus.
     */
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener) {
        Logger.i("requestAudioFocus()");
        if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mAudioFocusRequest = new AudioFocusRequest.Builder(mAudioFocusRequest)
                        .setOnAudioFocusChangeListener(mOnAudioFocusChangeListener)
                        .build();
                mAudioManager.requestAudioFocus(mAudioFocusRequest);
            } else {
                // Older releases take the listener, stream and duration directly instead of a
                // request object.
                mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            }
        }
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener) {
        Logger.i("abandonAudioFocus()");
        if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                // Uses the stored request, which carries the listener from the most recent
                // request; here the listener argument only has to be non-null.
                mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
            } else {
                mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            }
        }
    }
}
