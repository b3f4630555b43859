/*
 * Describes one signal write for a batch: request id, property id, area id, target value and
 * operation code, plus a callback; it is built either with the full constructor or with the no-arg
 * constructor and setters, and toString prints it through JsonUtil.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

import com.xiaomi.ai.local.interfaces.utils.JsonUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class SetSignalBatchItem {
    private String mRequestId;
    private int mPropId;
    private int mAreaId;
    /**
     * Number lets one item hold integer or floating targets; the value is stored as given, and
     * null is not rejected.
     */
    private Number mTarget;
    private int mOperation;

    /**
     * Ignored on both the field and its getter, so Jackson serialization leaves the callback out.
     */
    @JsonIgnore
    private CheckSignalCallback mCallback;
    /**
     * Leaves ids and operation at 0 and the request id, target and callback null until the setters
     * run.
     */
    public SetSignalBatchItem() {
    }

    public int getAreaId() {
        return mAreaId;
    }

    @JsonIgnore
    public CheckSignalCallback getCallback() {
        return mCallback;
    }

    public int getOperation() {
        return mOperation;
    }

    public int getPropId() {
        return mPropId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public Number getTarget() {
        return mTarget;
    }

    public void setAreaId(int areaId) {
        this.mAreaId = areaId;
    }

    public void setCallback(CheckSignalCallback callback) {
        this.mCallback = callback;
    }

    public void setOperation(int operation) {
        this.mOperation = operation;
    }

    public void setPropId(int propId) {
        this.mPropId = propId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setTarget(Number target) {
        this.mTarget = target;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public SetSignalBatchItem(String requestId, int propId, int areaId, Number target, int operation, CheckSignalCallback callback){
        mRequestId = requestId;
        mPropId = propId;
        mAreaId = areaId;
        mTarget = target;
        mOperation = operation;
        mCallback = callback;
    }
}
