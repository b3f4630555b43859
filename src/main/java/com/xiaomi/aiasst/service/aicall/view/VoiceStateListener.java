/*
 * Empty interface that declares no methods.
 */
package com.xiaomi.aiasst.service.aicall.view;

public interface VoiceStateListener {
}
