/*
 * Singleton for uplink (local-speaker) recognition. It passes final payloads straight to
 * onPayloadIsFinal without storing them. Recording starts only on supported devices while the call
 * screen is in subtitles mode, and the recording thread takes its position from the recorder's
 * uplink byte count.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;

import java.util.List;

public class UpLinkAsrManager extends UpLinkAsrParent {

  private UpLinkAsrManager() {
  }

  private static class SingletonHolder {
    private static final UpLinkAsrManager INSTANCE = new UpLinkAsrManager();

    static UpLinkAsrManager instance() {
      return INSTANCE;
    }
  }

  public static UpLinkAsrManager ins() {
    return SingletonHolder.instance();
  }

  @Override
  public AsrManager.AudioRecordThread createAudioRecordThread() {
    return new UpLinkAudioRecordThread();
  }

  @Override
  protected void playLoadFinal(List<SpeechRecognizer.RecognizeResultItem> resultItems, String triggerReason) {
    // As on the downlink, an empty list or a null first item gives "". Here nothing is saved to
    // asrAnswerMap.
    String msg = resultItems.isEmpty() ? "" : resultItems.get(0) != null ? resultItems.get(0).getText() : "";
    onPayloadIsFinal(msg, false, triggerReason);
  }

  @Override
  public synchronized void tryToStartAudioRecord() {
    // Both guards return silently, so an unsupported device or a screen outside subtitles mode
    // never starts uplink recording.
    if(!DeviceSupportChecker.isSupportedDevice()){
      return;
    }
    if(!CallScreenModeManager.INSTANCE.isSubtitlesMode()){
      return;
    }
    super.tryToStartAudioRecord();
  }

  private class UpLinkAudioRecordThread extends UpLinkAsrParent.UpLinkAudioRecordParentThread {
    UpLinkAudioRecordThread() {
      setName(UpLinkAsrManager.class.getSimpleName() + "-" + "ASR" + "-Thread" + getId());
    }

    /**
     * This is the one abstract method the uplink parent thread leaves open, filled with the
     * recorder's uplink byte count.
     */
    @Override
    long getCurrentIndex() {
      return CallRecorder.getInstance().getUpLinkByteCount();
    }
  }
}
