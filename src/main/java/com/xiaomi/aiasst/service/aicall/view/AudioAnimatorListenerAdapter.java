/*
 * Joins lifecycle callbacks and per-frame updates in one listener type for bubble animations.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public abstract class AudioAnimatorListenerAdapter extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

}
