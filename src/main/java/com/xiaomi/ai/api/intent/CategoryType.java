/*
 * Holds a device category only as its wire string; the static read and write pair lets the
 * IntentUtils mapper read and write it as a plain JSON string.
 */
package com.xiaomi.ai.api.intent;

/** Device category of an executor, kept by its wire name. */
public class CategoryType {
    private final String name;

    private CategoryType(String name) {
        this.name = name;
    }

    public static CategoryType read(String name) {
        return new CategoryType(name);
    }

    public static String write(CategoryType value) {
        return value.name;
    }
}
