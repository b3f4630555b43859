/*
 * Lists relative positions as constants whose ids equal their ordinals, and converts them to and
 * from their names; an unknown or null name falls back to Ahead.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NearbyType {
    @JsonEnumDefaultValue
    Ahead(0, "Ahead"),
    NextTo(1, "NextTo"),
    Left(2, "Left"),
    Right(3, "Right"),
    Behind(4, "Behind"),
    DiagonallyAhead(5, "DiagonallyAhead"),
    DiagonallyBehind(6, "DiagonallyBehind"),
    LeftAhead(7, "LeftAhead"),
    RightAhead(8, "RightAhead"),
    LeftBehind(9, "LeftBehind"),
    RightBehind(10, "RightBehind");

    private int id;
    private String name;

    NearbyType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static NearbyType find(String name) {
        for (NearbyType value: values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        // A case-sensitive miss such as find("left") returns Ahead. The length check always passes
        // here, so find never returns null.
        return values().length > 0 ? values()[0] : null;
    }

    public static NearbyType read(String value) {
        return find(value);
    }

    public static String write(NearbyType value) {
        return value.getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
