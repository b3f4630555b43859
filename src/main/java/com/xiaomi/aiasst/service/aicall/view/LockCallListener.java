/*
 * Callback with one method that hands its implementer a boolean flag.
 */
package com.xiaomi.aiasst.service.aicall.view;

public interface LockCallListener {
    void cacheLock(boolean isOpen);
}
