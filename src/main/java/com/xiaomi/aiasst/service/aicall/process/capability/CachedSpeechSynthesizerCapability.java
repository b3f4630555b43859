/*
 * Turns the parent's three playback callbacks into versions that carry an isCached flag. The
 * parent callbacks are final here and always pass false, with a null ttsId for start, so
 * subclasses implement only the flagged versions. Subclasses also implement setEvent and
 * setFinishSpeakStreamEvent to tie synthesis events to a finished stream.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;

public abstract class CachedSpeechSynthesizerCapability extends TtsCapabilityParent {
    @Override
    public final void onPlayStart(int duration) {
        onPlayStart(false, duration, null);
    }

    @Override
    public final void onPcmData(byte[] data) {
        onPcmData(false, data);
    }

    @Override
    public final void onPlayFinish() {
        onPlayFinish(false);
    }

    public abstract void onPlayStart(boolean isCached, int duration, String ttsId);

    public abstract void onPcmData(boolean isCached, byte[] data);

    public abstract void onPlayFinish(boolean isCached);

    public abstract void setEvent(Event<SpeechSynthesizer.Synthesize> mEvent);

    public abstract void setFinishSpeakStreamEvent(String finishSpeakStreamEvent);
}
