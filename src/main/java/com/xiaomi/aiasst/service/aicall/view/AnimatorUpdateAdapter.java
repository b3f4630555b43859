/*
 * Joins AnimatorListenerAdapter's empty lifecycle callbacks with ValueAnimator frame updates in
 * one object.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public abstract class AnimatorUpdateAdapter extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
}
