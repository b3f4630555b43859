/*
 * Contract for bubble drawables whose play animation starts with a listener and can be stopped.
 */
package com.xiaomi.aiasst.service.aicall.view;

public interface BubbleAnim {
    void onIncreaseAnimEnd();

    void onPlayAnimEnd();

    void stopAnim();

    void startPlayAnim(AudioAnimatorListenerAdapter listener);
}
