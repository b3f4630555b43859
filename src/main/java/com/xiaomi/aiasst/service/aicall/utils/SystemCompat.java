/*
 * Answers device and system-setting questions: a low-RAM check based on a TOTAL_RAM field read by
 * reflection from the MIUI build class, plus sound-effect and animation flags read from Android
 * settings.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.Logger;

import app.AppBootstrap;
import miui.os.Build;

public abstract class SystemCompat {
  public SystemCompat() {
  }

  /**
   * Reads TOTAL_RAM from the MIUI build info.
   * return value: -1 -- Exception occurred during program operation
   */
  private static int getTotalRam() {
    try {
      return Build.class.getField("TOTAL_RAM").getInt(Build.class);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      Logger.e("SystemCompat", "get device total ram error. ", new Object[]{e});
      return -1;
    }
  }

  public static boolean isLowRamDevice() {
    int totalRam = getTotalRam();
    // Requiring a positive value keeps the -1 failure result from counting as low RAM; only the
    // values 1 through 4 count as low.
    return totalRam > 0 && totalRam <= 4;
  }

  public static boolean isSoundEffectsEnabled(Context context) {
    // A missing setting defaults to 1 and reads as enabled; any other stored value reads as
    // disabled.
    int value = Settings.System.getInt(context.getContentResolver(), "sound_effects_enabled", 1);
    return value == 1;
  }

  /** The user turned animations off (animator duration scale 0). */
  public static boolean isAnimationReduced() {
    return Settings.Global.getFloat(AppBootstrap.getAppContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
  }

  public static boolean isDisabled() {
    return false;
  }
}
