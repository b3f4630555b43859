/*
 * Pairs a MisProperty to write with a callback; the setters return nothing, so instances are
 * filled step by step, as createLongMisPropertyReq in the system control provider does.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

import com.xiaomi.ai.local.interfaces.utils.JsonUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class SetMisPropertyRequest {
    private MisProperty misProperty;

    @JsonIgnore
    private SetMisPropertyCallback setMisPropertyCallback;

    public MisProperty getMisProperty() {
        return misProperty;
    }

    public SetMisPropertyCallback getSetMisPropertyCallback() {
        return setMisPropertyCallback;
    }

    public void setMisProperty(MisProperty misProperty) {
        this.misProperty = misProperty;
    }

    public void setSetMisPropertyCallback(SetMisPropertyCallback setMisPropertyCallback) {
        this.setMisPropertyCallback = setMisPropertyCallback;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
