/*
 * Uplink side of AsrManager. It forwards recognition callbacks to ProcessManage and ProcessMonitor
 * and uses the uplink engine and CallRecorder's uplink stream and offsets. Its thread base always
 * reports half duplex, uses a fixed 0.05 pause timeout, unregisters its VoiceMixer channel and
 * allows temp-buffer cloning. Whether the call is active comes from CallStateTracker.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

abstract class UpLinkAsrParent extends AsrManager {

  @Override
  protected void asrBack(String eventId, String text, boolean isVad) {
    // Both calls report the manager's current mEventId field, not the eventId argument passed in.
    ProcessManage.ins().onUpLinkAsrBack(mEventId, text, isVad);
    ProcessMonitor.onUpLinkAsrResultUpdateFinal(mEventId);
  }

  @Override
  protected void asrFinish(String eventId, String text, boolean isFinal) {
    // Only the event id and the final flag reach ProcessManage, and the recognized text is not
    // forwarded.
    ProcessManage.ins().onUpLinkAsrFinish(eventId, isFinal);
    realNlpQuery = "";
  }

  @Override
  protected void asrRealTimeResult(String eventId, String result) {
    ProcessManage.ins().onUpLinkAsrRealTimeResult(eventId, result);
    ProcessMonitor.onUpLinkAsrResultUpdate(eventId);
  }

  @Override
  void asrResultFinal(String eventId, boolean validAsr) {
    ProcessMonitor.onUpLinkAsrResultFinal(eventId, validAsr);
  }

  @Override
  public boolean canOpenAudioInput() {
    Logger.i("canOpenAudioInput? canRecord:%s inDialogFinish:%s", canRecord, inDialogFinish);

    // In full duplex only canRecord matters. In half duplex the dialog must also have finished,
    // and TTS state is never checked on this side.
    if (FullDuplexManage.isFullDuplex()) {
      return canRecord;
    }

    return canRecord && inDialogFinish;
  }

  @Override
  protected void cantOpenAudioInput() {
    // Only a lost recording permission stops uplink input. An unfinished dialog does not.
    if (!canRecord) {
      Logger.i("should stop audio input");
      stopAudioInput();
    }
  }

  @Override
  Engine getEngine() {
    return ProcessManage.ins().getUpLinkAsrEngine();
  }

  @Override
  public String getEventId() {
    return mEventId;
  }


  @Override
  protected void resetLastLinkVadHappenOffset() {
    CallRecorder.getInstance().syncUpLinkOffset();
  }

  @Override
  protected void clearSegIdAnswerMap() {
  }

  @Override
  boolean isDownLink() {
    return false;
  }

  abstract class UpLinkAudioRecordParentThread extends AsrManager.AudioRecordThread {

    @Override
    abstract long getCurrentIndex();

    @Override
    long getThreadStartTime(long start) {
      // Ignores start and returns the current wall-clock time, unlike the downlink's elapsed-time
      // result.
      return System.currentTimeMillis();
    }

    @Override
    long getVadHappenIndex() {
      return CallRecorder.getInstance().getLastUpLinkVadOffset();
    }

    @Override
    void setRecordReadCount(long currentIndex) {
      CallRecorder.getInstance().addUpLinkOffset(currentIndex);
    }

    @Override
    void setLinkAsrRecordVad(String eventId, long vad, int vadIndex) {
      // The monitor is notified first, then the offset is moved back by the VAD amount and the
      // look-back bytes.
      ProcessMonitor.onUpLinkAsrRecordVAD(eventId);
      CallRecorder.getInstance().subtractUpLinkOffset(vad);
      CallRecorder.getInstance().subtractUpLinkOffset(vadIndex);
    }

    @Override
    void setLinkAsrRecordStart(String eventId) {
      ProcessMonitor.onUpLinkAsrRecordStart(eventId);
    }

    @Override
    void setLinkAsrRecordEnd(String eventId) {
      ProcessMonitor.onUpLinkAsrRecordEnd(eventId);
    }

    @Override
    BufferedInputStream getRecorderData() throws FileNotFoundException {
      return CallRecorder.getInstance().openUpLinkStream();
    }

    @Override
    float getPauseTimeOut() {
      // Fixed pause timeout, unlike the downlink, which reads its timeout from AiCallState.
      return 0.05f;
    }

    @Override
    protected boolean hasAsrEngine() {
      return AivsEngineManager.getInstance().hasUpLinkAsrEngine2();
    }


    @Override
    void unRegisterChannel(VoiceMixer.Channel channel) {
      // A null channel is skipped. Any exception from the mixer is logged as a warning and not
      // rethrown, so the thread can still finish.
      if (channel != null) {
        try {
          VoiceMixer.getInstance().unregister2(channel);
        } catch (Exception e) {
          Logger.w("Uplink channel unregister field");
        }
      }
    }

    @Override
    protected String getRecognizeTranslationParamVersion() {
      return "V2";
    }

    @Override
    boolean canWriteTempBufferClone() {
      // The uplink thread allows cloning of the temp buffer, while the downlink thread refuses it.
      return true;
    }

    @Override
    void tryToStartAudioRecord() {
    }

    @Override
    boolean isInCalling() {
      // The call-active check comes from the call state tracker rather than a constant as on the
      // downlink.
      return CallStateTracker.instance.isCallingAfterService();
    }

    @Override
    boolean isFullDuplex() {
      // Always false here, so this thread behaves as half duplex whatever FullDuplexManage
      // reports.
      return false;
    }
  }
}
