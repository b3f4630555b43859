/*
 * Describes one action call on a device, addressed by did together with miid, siid and aiid, with
 * input values in in and results in out. The six-argument constructor builds a request, which is
 * how CarIotProvider.convert2Action creates it; the seven-argument one builds a result carrying
 * resultCode and errorMsg. toString renders the object as JSON through JsonUtil.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.car_iot;

import com.xiaomi.ai.local.interfaces.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Action {
    private List<Object> in;
    private List<Object> out;
    private String did;
    private int miid;
    private int siid;
    private int aiid;
    private int resultCode;
    private String errorMsg;

    /**
     * Starts with two empty lists, so getIn and getOut return non-null lists on an object built
     * this way.
     */
    public Action() {
        this.in = new ArrayList<>();
        this.out = new ArrayList<>();
    }

    /**
     * Request form: getIn and getOut return exactly the lists passed, null included, with no
     * copying; resultCode stays 0 and errorMsg null.
     */
    public Action(String did, int miid, int siid, int aiid, List<Object> in, List<Object> out) {
        this.in = new ArrayList<>();
        this.did = did;
        this.miid = miid;
        this.siid = siid;
        this.aiid = aiid;
        this.in = in;
        this.out = out;
    }

    /**
     * Result form: in becomes a new empty list, while out is kept as passed and may be null.
     */
    public Action(String did, int miid, int siid, int aiid, int resultCode, String errorMsg, List<Object> out) {
        this.in = new ArrayList<>();
        this.did = did;
        this.miid = miid;
        this.siid = siid;
        this.aiid = aiid;
        this.resultCode = resultCode;
        this.errorMsg = errorMsg;
        this.out = out;
    }

    public int getAiid() {
        return this.aiid;
    }

    public String getDid() {
        return this.did;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public List<Object> getIn() {
        return this.in;
    }

    public int getMiid() {
        return this.miid;
    }

    public List<Object> getOut() {
        return this.out;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getSiid() {
        return this.siid;
    }

    public void setAiid(int aiid) {
        this.aiid = aiid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIn(List<Object> in) {
        this.in = in;
    }

    public void setMiid(int miid) {
        this.miid = miid;
    }

    public void setOut(List<Object> out) {
        this.out = out;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSiid(int siid) {
        this.siid = siid;
    }

    /**
     * Output depends on what JsonUtil serializes, so adding a field here may change the logged
     * text.
     */
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
