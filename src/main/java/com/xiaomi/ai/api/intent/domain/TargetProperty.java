/*
 * Enumerates target properties, each with an id and a wire name, and maps between wire names and
 * constants for reading and writing.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum TargetProperty  {

    @JsonEnumDefaultValue
    LeftTime(0, "LeftTime"), 

    ;

    private int id;

    private String name;

    TargetProperty(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans the constants for a matching wire name. An unknown or null name falls back to the
     * first constant, so find("Other") returns LeftTime.
     */
    public static TargetProperty find(String name) {
        for (TargetProperty ele : values()) {
            if (ele.name.equals(name)) {
                return ele;
            }
        }
        return values().length > 0 ? values()[0] : null;
    }

    public static TargetProperty read(String source) {
        return find(source);
    }

    public static String write(TargetProperty target) {
        return target.getName();
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
