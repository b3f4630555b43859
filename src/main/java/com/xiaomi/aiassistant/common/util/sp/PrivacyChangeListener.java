/*
 * Callback receiving the new privacy agreement state as a boolean.
 */
package com.xiaomi.aiassistant.common.util.sp;

/**
 * 更新用户隐私通知监听器
 *
 */
public interface PrivacyChangeListener {

    void onPrivacyChange(boolean enabled);

}
