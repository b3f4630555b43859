/*
 * Carries the inputs of a local event request: client info, a list of contexts, a request id, an
 * optional device info and an internal flag. Every setter except setDeviceInfo returns this, so
 * calls can be chained; setDeviceInfo returns void and must be called as its own statement. Values
 * are stored by reference, so getters hand back the same list and objects that were passed in.
 */
package com.xiaomi.ai.local.interfaces;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

import java.util.List;

public class LocalEventRequestProps {
    @Required
    private Settings.ClientInfo clientInfo;

    @Required
    private List<Context<ContextPayload>> contexts;

    @Required
    private String requestId;

    /**
     * Starts as an empty Optional rather than null, so getDeviceInfo returns an Optional even when
     * never set; passing null to setDeviceInfo removes that guarantee.
     */
    private Optional<LocalSkillRequestProps.DeviceInfo> deviceInfo = Optional.empty();

    /**
     * Defaults to false until setInternal is called.
     */
    private boolean internal = false;

    public LocalEventRequestProps() {
    }

    public Settings.ClientInfo getClientInfo() {
        return clientInfo;
    }

    public List<Context<ContextPayload>> getContexts() {
        return contexts;
    }

    public Optional<LocalSkillRequestProps.DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isInternal() {
        return internal;
    }

    public LocalEventRequestProps setClientInfo(Settings.ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public LocalEventRequestProps setContexts(List<Context<ContextPayload>> contexts) {
        this.contexts = contexts;
        return this;
    }

    public void setDeviceInfo(Optional<LocalSkillRequestProps.DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public LocalEventRequestProps setInternal(boolean internal) {
        this.internal = internal;
        return this;
    }

    public LocalEventRequestProps setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
