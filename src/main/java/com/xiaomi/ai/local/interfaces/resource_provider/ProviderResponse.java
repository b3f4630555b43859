/*
 * Holds one provider result. Each setter returns this, so status and data can be set in one
 * chained call, and an unset status reads as 0.
 */
package com.xiaomi.ai.local.interfaces.resource_provider;

/** A provider's answer: a status code (200 when it succeeded) and its data. */
public class ProviderResponse<T> {
    private int stdStatus;
    private T data;

    public int getStdStatus() {
        return stdStatus;
    }

    public ProviderResponse<T> setStdStatus(int stdStatus) {
        this.stdStatus = stdStatus;
        return this;
    }

    public T getData() {
        return data;
    }

    public ProviderResponse<T> setData(T data) {
        this.data = data;
        return this;
    }
}
