/*
 * The reply envelope exposes getters only. The fields are protected, so subclasses read them
 * directly, and an unset code reads as 0, not 200.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

/**
 * The envelope of every aiAsst API reply: code 200 means success, message says why otherwise.
 */
@KeepAnnotation
public class CommonRespResult {
    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
