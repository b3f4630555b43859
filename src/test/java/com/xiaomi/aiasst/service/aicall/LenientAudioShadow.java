/*
 * Passes every AudioManager.setParameters call through the stock shadow, first appending ';' when
 * the string lacks one.
 */
package com.xiaomi.aiasst.service.aicall;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Test support: Robolectric's audio shadow demands a trailing ';' in setParameters, which the platform does not. */
@Implements(AudioManager.class)
public class LenientAudioShadow extends ShadowAudioManager {
    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        // For example, "a=b" becomes "a=b;", while "a=b;" passes unchanged.
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
