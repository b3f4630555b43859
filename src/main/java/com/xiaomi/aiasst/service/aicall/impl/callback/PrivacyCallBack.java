/*
 * Reports the outcome of a privacy request: the response text on success, or a failure.
 */
package com.xiaomi.aiasst.service.aicall.impl.callback;

public interface PrivacyCallBack {
    void success(String string);
    void fail();
}
