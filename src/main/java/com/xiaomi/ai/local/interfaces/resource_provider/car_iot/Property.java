/*
 * Identifies one device property by did, miid, siid and piid, with a value and a code. It serves
 * as both input and output of the CarIotProvider property calls. rawResp is never set by a
 * constructor and can only be filled through setRawResp. toString renders the object as JSON
 * through JsonUtil.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.car_iot;

import com.xiaomi.ai.local.interfaces.utils.JsonUtil;

public class Property {
    private Object rawResp;
    private String did;
    private int miid;
    private int siid;
    private int piid;
    private Object value;
    private int code;

    /**
     * Leaves every int at 0 and value, did and rawResp null until the setters fill them.
     */
    public Property() {
    }

    /**
     * value is stored as passed, without copying or a type check.
     */
    public Property(String did, int miid, int siid, int piid, Object value, int code) {
        this.did = did;
        this.miid = miid;
        this.siid = siid;
        this.piid = piid;
        this.value = value;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getDid() {
        return this.did;
    }

    public int getMiid() {
        return this.miid;
    }

    public int getPiid() {
        return this.piid;
    }

    public Object getRawResp() {
        return this.rawResp;
    }

    public int getSiid() {
        return this.siid;
    }

    public Object getValue() {
        return this.value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMiid(int miid) {
        this.miid = miid;
    }

    public void setPiid(int piid) {
        this.piid = piid;
    }

    public void setRawResp(Object rawResp) {
        this.rawResp = rawResp;
    }

    public void setSiid(int siid) {
        this.siid = siid;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String toString() {
        return JsonUtil.toJson(this);
    }
}
