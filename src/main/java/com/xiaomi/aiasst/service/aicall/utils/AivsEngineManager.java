/*
 * Tracks the lifecycle of a single AivsEngineWrapper through a string state machine held in one
 * lazily created instance. startEngine4 moves INIT to STARTING and creates the wrapper. The
 * wrapper's start callback then moves to STARTED on success or back to INIT on failure.
 * destroyEngine2 moves STARTED to DESTROYING, and the wrapper's destroy callback returns to INIT
 * and drops the wrapper. Every state change first passes checkTransition against the transition
 * table, so calls made in the wrong order are logged and ignored, and the accessors forward to the
 * wrapper.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.process.AivsEngineWrapper;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;

public class AivsEngineManager {
  // Each row lists the allowed source states followed by the destination state as the last element.
  private final String[][] transitionTable = {{"STARTING", "DESTROYING", "INIT"}, {"INIT", "STARTING"}, {"STARTING", "STARTED"}, {"STARTED", "DESTROYING"}};
  /**
   * Stays set after a failed start, because handleStartResult does not clear it; only resetToInit
   * sets it back to null.
   */
  private AivsEngineWrapper aivsEngineWrapper;
  private String state = "INIT";

  public static AivsEngineManager getInstance() {
    return InstanceHolder.getInstance();
  }

  public static boolean isAivsP4T2() {
    return SettingsSp.ins().isAivsP4T();
  }

  public static boolean isAivsPreview2() {
    return SettingsSp.ins().isAivsPreview();
  }

  public static boolean isAivsP4TOrPreview() {
    SettingsSp sp = SettingsSp.ins();
    return sp.isAivsP4T() || sp.isAivsPreview();
  }

  private void resetToInit() {
    // Called from the destroy callback; INIT is reachable only from STARTING or DESTROYING.
    if (this.checkTransition("INIT")) {
      this.state = "INIT";
      this.aivsEngineWrapper = null;
    }
  }

  private void handleStartResult(AivsEngineWrapper.EngineStartListener listener, boolean success) {
    // The listener runs before the state changes, so inside onStart isStarting still returns true
    // and isStarted returns false.
    listener.onStart(success);
    if (success) {
      if (this.checkTransition("STARTED")) {
        this.state = "STARTED";
      }
    } else if (this.checkTransition("INIT")) {
      this.state = "INIT";
    }

  }

  /**
   * Finds the row whose last element is destinationState and passes when the current state equals
   * one of that row's earlier elements; a destination with no row fails. Example: with state
   * DESTROYING and destination INIT, the first row matches, the scan checks STARTING then
   * DESTROYING, and the check passes.
   */
  protected boolean checkTransition(String destinationState) {
    if (TextUtils.isEmpty(destinationState)) {
      Logger.w("AIVS:checkStatus: state is null, return");
      return false;
    } else {
      String[][] transitions = this.transitionTable;
      int count = transitions.length;

      boolean containTrue;
      int i;
      boolean allowedInTransition = false;
      for (i = 0; i < count; ++i) {
        String[] t = transitions[i];
        if (t.length >= 2 && TextUtils.equals(destinationState, t[t.length - 1])) {
          containTrue = false;

          for (int j = 0; j < t.length - 1; ++j) {
            allowedInTransition = TextUtils.equals(t[j], this.state);
            if (allowedInTransition) {
              containTrue = true;
              break;
            }
          }

          allowedInTransition = containTrue;
          break;
        }

        // Resets the flag on every non-matching row, so a destination absent from the table ends
        // with false.
        allowedInTransition = false;
      }

      if (!allowedInTransition) {
        Logger.w("AIVS:checkStatus failed: %s -> %s", this.state, destinationState);
      } else {
        Logger.i("AIVS:checkStatus pass: %s -> %s", this.state, destinationState);
      }

      return allowedInTransition;
    }
  }

  public void destroyEngine2(boolean force) {
    // With no wrapper, only the TTS manager is cleaned up and the state is left unchanged.
    if (this.aivsEngineWrapper == null) {
      Logger.w("destroyEngine() aiEngineWrapper is null");
      TtsManager.ins().cleanVars();
      TtsManager.ins().destroy();
    } else if (this.checkTransition("DESTROYING")) {
      this.state = "DESTROYING";
      // The state stays DESTROYING until the wrapper calls back, and until then startEngine4 is
      // refused.
      this.aivsEngineWrapper.destroy(force, () -> {
        this.resetToInit();
      });
    }

  }

  /**
   * This and the following accessors return null or false whenever no wrapper exists, either
   * before the first start or after resetToInit.
   */
  public AivsConfig getAivsConfig2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("getAivsConfig() aiEngineWrapper is null");
      return null;
    } else {
      return this.aivsEngineWrapper.getAivsConfig();
    }
  }

  public Engine getDownLinkAsrEngine2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("getDownLinkAsrEngine() aiEngineWrapper is null");
      return null;
    } else {
      return this.aivsEngineWrapper.getDownLinkAsrEngine();
    }
  }

  public Engine getDownLinkTtsEngine2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("getDownLinkTtsEngine() aiEngineWrapper is null");
      return null;
    } else {
      return this.aivsEngineWrapper.getDownLinkTtsEngine();
    }
  }

  public Engine getEngine2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("getEngine() aiEngineWrapper is null");
      return null;
    } else {
      return this.aivsEngineWrapper.getEngine();
    }
  }

  public Engine getUpLinkAsrEngine2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("getUpLinkAsrEngine() aiEngineWrapper is null");
      return null;
    } else {
      return this.aivsEngineWrapper.getUpLinkAsrEngine();
    }
  }

  public boolean hasDownLinkAsrEngine2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("hasDownLinkAsrEngine() aiEngineWrapper is null");
      return false;
    } else {
      return this.aivsEngineWrapper.hasDownLinkAsrEngine();
    }
  }

  public boolean hasUpLinkAsrEngine2() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("hasUpLinkAsrEngine() aiEngineWrapper is null");
      return false;
    } else {
      return this.aivsEngineWrapper.hasUpLinkAsrEngine();
    }
  }

  public boolean isDestroying() {
    return "DESTROYING".equals(this.state);
  }

  public boolean isStarted() {
    return "STARTED".equals(this.state);
  }

  public boolean isStarting() {
    return "STARTING".equals(this.state);
  }

  public void setEngineFinished() {
    if (this.aivsEngineWrapper == null) {
      Logger.w("setEngineFinish() aiEngineWrapper is null");
    } else {
      this.aivsEngineWrapper.setAlreadyFinish();
    }

  }

  public boolean startEngine4(AivsEngineWrapper.EngineStartListener listener) {
    Logger.i("startEngine()");
    if (!this.checkTransition("STARTING")) {
      return false;
    } else {
      // After a failed start the old wrapper is still held while in INIT, so this warning fires
      // and the old wrapper is replaced below.
      if (this.aivsEngineWrapper != null) {
        Logger.w("old aiEngineWrapper is not null");
      }

      this.state = "STARTING";
      this.aivsEngineWrapper = new AivsEngineWrapper();
      this.aivsEngineWrapper.startEngine((success) -> {
        this.handleStartResult(listener, success);
      });
      return true;
    }
  }

  private AivsEngineManager() {
  }

  private abstract static class InstanceHolder {
    /**
     * Created when the holder class is initialized on the first getInstance call.
     */
    private static final AivsEngineManager INSTANCE = new AivsEngineManager();

    static AivsEngineManager getInstance() {
      return INSTANCE;
    }
  }
}
