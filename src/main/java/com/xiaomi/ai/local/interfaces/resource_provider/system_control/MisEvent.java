/*
 * Carries one event as a code, an iid, a monitor result, a result and an untyped value; each
 * setter returns the same instance so the fields can be filled in one chained expression, and
 * toString renders the object through JsonUtil.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

import com.xiaomi.ai.local.interfaces.utils.JsonUtil;

public class MisEvent {
    private int code;
    private String iid;
    private int monitorResult;
    private int result;
    /**
     * Typed as Object, so the JSON shape printed by toString depends on the runtime type stored
     * here.
     */
    private Object value;

    public int getCode() {
        return code;
    }

    public String getIid() {
        return iid;
    }

    public int getMonitorResult() {
        return monitorResult;
    }

    public int getResult() {
        return result;
    }

    public Object getValue() {
        return value;
    }

    public MisEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public MisEvent setIid(String iid) {
        this.iid = iid;
        return this;
    }

    public MisEvent setMonitorResult(int monitorResult) {
        this.monitorResult = monitorResult;
        return this;
    }

    public MisEvent setResult(int result) {
        this.result = result;
        return this;
    }

    public MisEvent setValue(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
