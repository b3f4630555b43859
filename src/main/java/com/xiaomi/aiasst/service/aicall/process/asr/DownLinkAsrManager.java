/*
 * Singleton that runs downlink speech recognition and ties audio input to TTS playback state.
 * canOpenAudioInput re-registers a TTS transfer listener each time it is called. That listener
 * updates inTtsTransit and asks for recording to restart when transfer begins. Final payloads are
 * stored per trigger reason and passed to onPayloadIsFinal. "Template" instructions are forwarded
 * to NlpManager. The inner recording thread also delays TTS playback whenever a VAD hit is
 * recorded.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import executor.BackgroundExecutor;

import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;

import java.util.List;

public class DownLinkAsrManager extends DownLinkAsrParent {

  private static final String TAG = DownLinkAsrManager.class.getSimpleName();

  private DownLinkAsrManager() {
  }

  /**
   * Holder idiom: INSTANCE is built on the first ins() call, and class loading makes that creation
   * thread-safe.
   */
  private static class SingletonHolder {
    private static final DownLinkAsrManager INSTANCE = new DownLinkAsrManager();

    static DownLinkAsrManager instance() {
      return INSTANCE;
    }
  }

  public static DownLinkAsrManager ins() {
    return DownLinkAsrManager.SingletonHolder.instance();
  }

  @Override
  public boolean canOpenAudioInput() {
    Logger.i("canOpenAudioInput? canRecord:%s inTtsTransit:%s isPlaying:%s inDialogFinish:%s",
        canRecord, inTtsTransit, TtsManager.ins().isPlaying(), inDialogFinish);
    // Called on every check, so the TTS listener is replaced each time and points at this
    // singleton.
    listenTtsStatus();
    // In full duplex, TTS activity and dialog state are ignored and only canRecord gates input.
    if (FullDuplexManage.isFullDuplex()) {
      return canRecord;
    }

    // In half duplex, input opens only when recording is allowed, TTS is neither transferring nor
    // playing, and the dialog has finished.
    return canRecord && !inTtsTransit && !TtsManager.ins().isPlaying() && inDialogFinish;
  }

  @Override
  protected void cantOpenAudioInput() {
    // Unlike canOpenAudioInput, this does not check inDialogFinish, so an unfinished dialog alone
    // does not stop input.
    if (!canRecord || inTtsTransit || TtsManager.ins().isPlaying()) {
      Logger.i("should stop audio input");
      stopAudioInput();
    }
  }

  @Override
  public AsrManager.AudioRecordThread createAudioRecordThread() {
    return new DownLinkAudioRecordThread();
  }

  @Override
  public String getEventId() {
    return mEventId;
  }

  @Override
  public boolean isAsrThreadAlive() {
    return super.isAsrThreadAlive();
  }

  public void listenTtsStatus() {
    TtsManager.ins()
        .setTtsDataTransferListener(
            inTransit -> {
              Logger.i("inTransit:" + inTransit);
              inTtsTransit = inTransit;
              // Only the start of a transfer triggers a restart attempt. The end of a transfer
              // just clears the flag.
              if (inTransit) {
                tryToStartAudioRecord();
              }
            });
  }

  @Override
  protected void playLoadFinal(List<SpeechRecognizer.RecognizeResultItem> resultItems, String triggerReason) {
    // An empty list or a null first item both give "". Otherwise the text of the first item is
    // used.
    String msg = resultItems.isEmpty() ? "" : resultItems.get(0) != null ? resultItems.get(0).getText() : "";
    // An entry is stored whenever the list is non-empty, so a null first item stores "" under
    // triggerReason.
    if (!resultItems.isEmpty()) {
      asrAnswerMap.put(triggerReason, msg);
    }
    Logger.i("downLinkAsrEngine onPayloadIsFinal eventId:" + triggerReason + " msg:" + realTimeAsrText);
    onPayloadIsFinal(msg, false, triggerReason);
  }

  @Override
  public void sendInstruction(Instruction instruction) {
    super.sendInstruction(instruction);
    String namespace = instruction.getNamespace();
    // The superclass handles the instruction first. Only the "Template" namespace is passed on to
    // NlpManager, and every other namespace is just logged.
    if ("Template".equals(namespace)) {
      NlpManager.ins().sendInstruction(instruction);
    } else {
      Logger.e(TAG, "instruction process: unhandled name:" + instruction);
    }
  }

  @Override
  public void stopAudioInput() {
    super.stopAudioInput();
  }

  @Override
  public synchronized void tryToStartAudioRecord() {
    Logger.i("tryToStartAudioRecord()");
    // Downlink recording depends on the call recorder, so nothing starts while CallRecorder is not
    // running.
    if (!CallRecorder.getInstance().isRecordRunning()) {
      return;
    }
    super.tryToStartAudioRecord();
  }

  @Override
  public void tryToStartAudioRecordOnError() {
    super.tryToStartAudioRecordOnError();
  }

  @Override
  public void unInit() {
    super.unInit();
  }

  /**
   * Reverses listenTtsStatus and also removes every TTS play listener, not just the transfer
   * listener.
   */
  public void unListenTtsStatus() {
    Logger.i("unListenTtsStatus()");
    TtsManager.ins().setTtsDataTransferListener(null);
    TtsManager.ins().removeAllTtsPlayListener();
  }

  private class DownLinkAudioRecordThread extends DownLinkAsrParent.DownLinkAudioRecordParentThread {

    DownLinkAudioRecordThread() {
      // The thread id is appended so that each recreated recording thread has a distinct name.
      setName(DownLinkAsrManager.class.getSimpleName() + "-" + "ASR" + "-Thread" + getId());
    }

    @Override
    void setLinkAsrRecordVad(String eventId, long vad, int vadIndex) {
      // The monitor is notified before the superclass moves the downlink offset back. TTS playback
      // is delayed only after that adjustment.
      ProcessMonitor.onDownLinkAsrRecordVAD(eventId);
      super.setLinkAsrRecordVad(eventId, vad, vadIndex);
      TtsManager.ins().delayPlayStart();
    }

    /**
     * 识别结果无效时，在后台重新尝试开启录音
     */
    @Override
    void tryToStartAudioRecord() {
      // The outer method is synchronized, so running it on BackgroundExecutor keeps this audio
      // thread from waiting on that lock. A valid result schedules nothing.
      if (!validAsr) {
        Logger.w("is not valid Asr");
        BackgroundExecutor.execute(() -> DownLinkAsrManager.this.tryToStartAudioRecord());
      }
    }
  }
}
