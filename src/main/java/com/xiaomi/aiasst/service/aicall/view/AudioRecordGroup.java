/*
 * Wraps the recording wave view found inside a given parent and forwards start, pause, reset and
 * amplitude calls to it.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.LayoutResourceIds;

import android.view.View;

import com.xiaomi.aiassistant.common.util.Logger;

public class AudioRecordGroup {
    private final RecordingWaveView waveView;

    /**
     * The parent must contain recording_wave_view of type RecordingWaveView, or the cast fails.
     */
    public AudioRecordGroup(View parent) {
        waveView = (RecordingWaveView) parent.findViewById(LayoutResourceIds.recording_wave_view);
    }

    public void stopWave() {
        waveView.reset();
    }

    public void startWave() {
        Logger.d("AudioRecordGroup startWaveAnim");
        waveView.start();
    }

    public void pauseWave() {
        waveView.stop();
    }

    public void setVolume(double volume) {
        waveView.onAmplitude(volume);
    }

}
