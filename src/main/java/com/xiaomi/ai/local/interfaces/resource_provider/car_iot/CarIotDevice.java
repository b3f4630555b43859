/*
 * Plain holder for one device's description: did, name, model, urn, online and ready flags, and
 * otaState. CarIotProvider.getCarIotDevices returns lists of these objects. The no-arg constructor
 * leaves the strings null, both flags false and otaState 0, and toString renders the object as
 * JSON through JsonUtil.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.car_iot;

import com.xiaomi.ai.local.interfaces.utils.JsonUtil;

/**
 * 车载联网设备描述
 */
public class CarIotDevice {
    private String did;
    private String name;
    private String model;
    private String urn;
    private boolean online;
    private boolean ready;
    private int otaState;

    public CarIotDevice() {
    }

    /**
     * Arguments are positional: online comes before ready, so passing the two booleans in swapped
     * order still compiles and silently stores the wrong flags.
     */
    public CarIotDevice(String did, String name, String model, String urn, boolean online, boolean ready,
                        int otaState) {
        this.did = did;
        this.name = name;
        this.model = model;
        this.urn = urn;
        this.online = online;
        this.ready = ready;
        this.otaState = otaState;
    }

    public String getDid() {
        return this.did;
    }

    public String getModel() {
        return this.model;
    }

    public String getName() {
        return this.name;
    }

    public int getOtaState() {
        return this.otaState;
    }

    public String getUrn() {
        return this.urn;
    }

    public boolean isOnline() {
        return this.online;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOtaState(int otaState) {
        this.otaState = otaState;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    /**
     * Serialized through JsonUtil, so the text reflects whatever fields it picks up.
     */
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
