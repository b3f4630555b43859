/*
 * Background task that reports a finished recording, with its path and duration in milliseconds,
 * to the recordings notifier. Any exception is logged and the task still completes with null.
 */
package app.recording;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.recorder.Recordings;
import com.xiaomi.aiasst.service.aicall.utils.TaggedTask;

class NotifyRecordingTask extends TaggedTask {
    final Mp3Recorder recorder;
    final Context context;
    final String filePath;
    final long durationMs;

    NotifyRecordingTask(Mp3Recorder recorder, Context context, String filePath, long durationMs) {
        this.recorder = recorder;
        this.context = context;
        this.filePath = filePath;
        this.durationMs = durationMs;
    }

    @Override
    protected Void doInBackgroundWork() {
        try {
            // Runs off the main thread; its failures never reach the caller that scheduled it.
            Recordings.notifyRecording(this.context, this.filePath, this.durationMs);
            return null;
        } catch (Exception e) {
            Logger.e("Error when notify call recording. " + e);
            return null;
        }
    }
}
