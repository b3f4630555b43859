package com.xiaomi.aiasst.service.aicall.incall;

/**
 * Checked exception signalling that an expected result came back null.
 */
public class CheckNullResultException extends Exception {

    /**
     * Exception when the result is null.
     */
    public CheckNullResultException() {
        super();
    }
}
