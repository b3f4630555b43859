/*
 * Lists selection scopes as enum constants, each with an int id and a name string used for
 * serialization. read and write convert through that name, and find falls back to the first
 * constant when no name matches.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum SelectType {

    // 本次有效
    @JsonEnumDefaultValue Once(1, "Once"),

    // 一直有效
    Always(2, "Always"),

    // 第X个
    Index(3, "Index"),

    // 多个
    All(4, "All"),
    ;

    private int id;

    private String name;

    /**
     * find("All") returns All; "all", null or any unknown name returns Once, which is also the
     * JsonEnumDefaultValue.
     */
    public static SelectType find(String name) {
        for (SelectType p : values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        // unknown names fall back to the first constant
        if (values().length > 0) {
            return values()[0];
        }
        return null;
    }

    public static SelectType read(String name) {
        return find(name);
    }

    public static String write(SelectType value) {
        return value.getName();
    }

    SelectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
