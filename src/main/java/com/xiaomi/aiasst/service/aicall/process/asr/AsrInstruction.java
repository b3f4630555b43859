/*
 * Lifecycle and audio-input controls shared by the uplink and downlink ASR managers, including the
 * factory for their recording threads.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

public interface AsrInstruction {

  void init();

  void unInit();

  AsrManager.AudioRecordThread createAudioRecordThread();

  void forceFinishPayload();

  void stopAudioInput();

  boolean isAsrThreadAlive();

  void tryToStartAudioRecord();

  void tryToStartAudioRecordOnError();

}
