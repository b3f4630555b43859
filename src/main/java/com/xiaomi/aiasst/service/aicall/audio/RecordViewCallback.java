/*
 * Four callbacks with no return values, whose order the recorder decides: after a saved take, for
 * example, onRecordingStopped comes first and notifyBound second.
 */
package com.xiaomi.aiasst.service.aicall.audio;

/**
 * What a greeting recorder row hears from its AudioRecorder. Calls come from the recorder's
 * threads; the row posts its view work to the main thread.
 */
public interface RecordViewCallback {
    /** A recording was saved or deleted, so the row's choice of greeting may change. */
    void notifyBound();

    /**
     * AudioRecorder calls this directly on the thread that called startRecord, before the
     * recording thread starts.
     */
    void onRecordingStarted();

    /** The row shows the new state itself (refreshRecordState). */
    void onRecordingStopped();

    /** The recording file or playback changed: show the current state. */
    void refreshRecordState();
}
