/*
 * Decides in init whether the call runs full duplex and caches the answer in a static flag, which
 * isFullDuplex and isSupportMIUI11Subtitle then read. The flag is false until init runs. Later
 * changes in recorder state are not seen until init is called again.
 */
package com.xiaomi.aiasst.service.aicall.process;

import device.InCallLauncher;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;

import app.cta.MiuiVersion;
import app.cta.SystemState;

public class FullDuplexManage {

  private static boolean isFullDuplex;

  private FullDuplexManage() {
  }

  public static void init() {

    // True when the system reports an active recording and this app's CallRecorder is not running,
    // meaning another recorder holds the call audio.
    final boolean hasCallRecorderNow =
        SystemState.isRecordingActive() && !CallRecorder.getInstance().isRecordRunning();
    final boolean hasAICallRecorderNow = CallRecorder.getInstance().isRecordRunning();
    final boolean hasSupported = DeviceSupportChecker.isSupportedDevice();
    Logger.i(
        "FullDuplexManage, hasCallRecorderNow:"
            + hasCallRecorderNow
            + " hasAICallRecorderNow:"
            + hasAICallRecorderNow
            + " hasSupported:"
            + hasSupported);

    // With the in-call AI full setting on, the flag is false only if another recorder is active,
    // the device is unsupported and our recorder reads as idle. For example, other recording on,
    // unsupported device and own recorder off give half duplex. With the setting off, any other
    // active recorder forces half duplex.
    if (InCallLauncher.isInCallAiFullEnabled()) {
      isFullDuplex =
          !hasCallRecorderNow || hasSupported || hasAICallRecorderNow;
    } else {
      isFullDuplex = !hasCallRecorderNow;
    }
    Logger.i("FullDuplexManage, isFullDuplex:" + isFullDuplex);
  }

  public static boolean isFullDuplex() {
    return isFullDuplex;
  }

  /**
   * Subtitles for that OS version are offered only in half-duplex mode.
   */
  public static boolean isSupportMIUI11Subtitle() {
    return !isFullDuplex && MiuiVersion.isMiuiV11;
  }
}
