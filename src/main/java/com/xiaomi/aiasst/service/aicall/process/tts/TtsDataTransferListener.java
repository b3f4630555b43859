/*
 * A callback interface with one method that receives a boolean transfer status change.
 */
package com.xiaomi.aiasst.service.aicall.process.tts;

public interface TtsDataTransferListener {
    void transStatusChange(boolean z);
}
