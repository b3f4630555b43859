/*
 * Downlink (remote-party) side of AsrManager. It routes ASR callbacks to ProcessManage and
 * ProcessMonitor and uses the downlink recognition engine. Its thread base reads audio and byte
 * offsets from CallRecorder's downlink stream and takes the pause timeout from AiCallState.
 * inTtsTransit is written by the TTS listener in the subclass and reset in cleanVars.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

abstract class DownLinkAsrParent extends AsrManager {

  /**
   * volatile because the TTS transfer callback writes it while other threads read it in the
   * open-input checks.
   */
  protected volatile boolean inTtsTransit = false;

  @Override
  protected void asrBack(String eventId, String text, boolean isVad) {
    // The result goes to ProcessManage before the monitor records that the final update happened.
    ProcessManage.ins().onDownLinkAsrBack(eventId, text, isVad);
  ProcessMonitor.onDownLinkAsrResultUpdateFinal(eventId);
  }

  @Override
  protected void asrFinish(String eventId, String text, boolean isFinal) {
    ProcessManage.ins().onDownLinkAsrFinish(eventId, text, isFinal);
    // Clears the pending NLP query once the downlink utterance is finished, so the next utterance
    // starts empty.
    realNlpQuery = "";
  }

  @Override
  protected void asrRealTimeResult(String eventId, String result) {
    ProcessManage.ins().onDownLinkAsrRealTimeResult(eventId, result);
    ProcessMonitor.onDownLinkAsrResultUpdate(eventId);
  }

  @Override
  void asrResultFinal(String eventId, boolean validAsr) {
    ProcessMonitor.onDownLinkAsrResultFinal(eventId, validAsr);
  }


  @Override
  public void cleanVars() {
    super.cleanVars();
    // Resetting per-call state also drops any stale TTS-transfer flag, so the next call starts
    // with input not blocked by TTS.
    inTtsTransit = false;
  }

  @Override
  Engine getEngine() {
    return ProcessManage.ins().getDownLinkAsrEngine();
  }

  @Override
  public String getEventId() {
    return mEventId;
  }


  @Override
  protected void resetLastLinkVadHappenOffset() {
    // Realigns CallRecorder's downlink read offset instead of keeping a local VAD position.
    CallRecorder.getInstance().syncDownLinkOffset();
  }

  @Override
  protected void clearSegIdAnswerMap() {
  }

  @Override
  boolean isDownLink() {
    return true;
  }

  /**
   * The downlink thread never restarts itself, never clones the temp buffer and reports
   * isInCalling as false. Its full-duplex answer follows FullDuplexManage.
   */
  abstract class DownLinkAudioRecordParentThread extends AsrManager.AudioRecordThread{
    @Override
    long getCurrentIndex() {
      // The read position is the recorder's running downlink byte count, and setRecordReadCount
      // advances the offset it pairs with.
      return CallRecorder.getInstance().getDownLinkByteCount();
    }

    @Override
    long getThreadStartTime(long start) {
      // Returns the elapsed milliseconds since start, while the uplink thread returns the current
      // wall-clock time instead. For example, start=1000 at now=1500 gives 500.
      return System.currentTimeMillis() - start ;
    }

    @Override
    long getVadHappenIndex() {
      return CallRecorder.getInstance().getLastDownLinkVadOffset();
    }

    @Override
    void setRecordReadCount(long currentIndex) {
      CallRecorder.getInstance().addDownLinkOffset(currentIndex);
    }

    @Override
    void setLinkAsrRecordVad(String eventId, long vad, int vadIndex) {
      // Moves the downlink offset back by the VAD amount, then by the look-back bytes.
      CallRecorder.getInstance().subtractDownLinkOffset(vad);
      CallRecorder.getInstance().subtractDownLinkOffset(vadIndex);
    }

    @Override
    void setLinkAsrRecordStart(String eventId) {
      ProcessMonitor.onDownLinkAsrRecordStart(eventId);
    }

    @Override
    void setLinkAsrRecordEnd(String eventId) {
      ProcessMonitor.onDownLinkAsrRecordEnd(eventId);
    }

    @Override
    BufferedInputStream getRecorderData() throws FileNotFoundException {
      return CallRecorder.getInstance().openDownLinkStream();
    }

    @Override
    float getPauseTimeOut() {
      // The pause timeout comes from the shared call state, not from a fixed value as on the
      // uplink.
      return AiCallState.INSTANCE.getThreshold();
    }

    @Override
    protected boolean hasAsrEngine() {
      return AivsEngineManager.getInstance().hasDownLinkAsrEngine2();
    }

    @Override
    boolean isFullDuplex() {
      return FullDuplexManage.isFullDuplex();
    }

    /**
     * Empty because the downlink thread has no mixer channel to release.
     */
    @Override
    void unRegisterChannel(VoiceMixer.Channel channel) {

    }

    @Override
    protected String getRecognizeTranslationParamVersion() {
      // The recognition parameter version is "2.0" here, while the uplink uses "V2".
      return "2.0";
    }

    @Override
    void tryToStartAudioRecord() {
    }

    @Override
    boolean canWriteTempBufferClone() {
      return false;
    }

    @Override
    boolean isInCalling() {
      return false;
    }

  }
}
