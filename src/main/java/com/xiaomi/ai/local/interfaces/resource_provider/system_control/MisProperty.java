/*
 * A mutable holder for three fields with plain getters and setters and no checks, so an unset id
 * or type stays null and an unset value stays 0 until a setter runs.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

/** A MIS property: its id, value and value type (the getters serve JsonUtil.toJson of a request). */
public class MisProperty {
    private String iid;
    private long value;
    private MisPropertyType misPropertyType;

    public String getIid() {
        return iid;
    }

    public long getValue() {
        return value;
    }

    public MisPropertyType getMisPropertyType() {
        return misPropertyType;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setMisPropertyType(MisPropertyType misPropertyType) {
        this.misPropertyType = misPropertyType;
    }
}
