/*
 * Enumerates repetition schedules, each with a numeric id starting at 0 and a wire name spelled
 * like the constant. find matches names exactly and case-sensitively, and falls back to the first
 * constant, ONCE, for unknown or null input. ONCE is also the Jackson default. read delegates to
 * find, and write returns the name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * 循环
 */
public enum ControlCircle {
    @JsonEnumDefaultValue
    ONCE(0, "ONCE"),
    EVERYDAY(1, "EVERYDAY"),
    WEEKLY(2, "WEEKLY"),
    MONTHLY(3, "MONTHLY"),
    YEARLY(4, "YEARLY"),
    WORKDAY(5, "WORKDAY"),
    HOLIDAY(6, "HOLIDAY");

    private int id;
    private String name;

    ControlCircle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static ControlCircle find(String name) {
        for (ControlCircle value : ControlCircle.values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return ControlCircle.values().length > 0 ? ControlCircle.values()[0] : null;
    }

    public static ControlCircle read(String name) {
        return ControlCircle.find(name);
    }

    public static String write(ControlCircle prop) {
        return prop.getName();
    }
}
