/*
 * Encoder lifecycle: prepare first, then onData for each chunk, then stop.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

public interface IAudioEncoder {

    void prepare();

    void onData(byte[] pcmSample);

    void stop();

    String getOutPath();
}
