/*
 * Lists alarm keyword kinds, each with a numeric id and a lowercase name. read turns a name into a
 * constant through find, and write turns a constant back into its name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum MichatAlarmKeywordType {
    /**
     * Jackson uses this constant for unknown values only when the mapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE. That choice matches find's fallback.
     */
    @JsonEnumDefaultValue
    Exam_special(1, "exam_special"),
    Birthday(2, "birthday"),
    Loveday(3, "loveday"),
    Weddingday(4, "weddingday");

    private int id;
    private String name;

    MichatAlarmKeywordType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    // Unknown names fall back to the first constant.
    public static MichatAlarmKeywordType find(String name) {
        for (MichatAlarmKeywordType u : values()) {
            // Matches against the lowercase name field, case-sensitively. find("birthday") returns
            // Birthday, but find("Birthday") or find(null) matches nothing.
            if (u.name.equals(name)) {
                return u;
            }
        }
        // With four constants, the null branch is never taken.
        return values().length > 0 ? values()[0] : null;
    }

    public static MichatAlarmKeywordType read(String src) {
        return find(src);
    }

    public static String write(MichatAlarmKeywordType src) {
        // A null src throws NullPointerException here.
        return src.getName();
    }
}
