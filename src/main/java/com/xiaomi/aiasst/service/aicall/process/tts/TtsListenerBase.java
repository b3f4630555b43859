package com.xiaomi.aiasst.service.aicall.process.tts;

/**
 * 抽象类、用于子类
 */
public abstract class TtsListenerBase {

}
