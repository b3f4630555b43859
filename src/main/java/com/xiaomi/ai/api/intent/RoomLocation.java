/*
 * Holds a room location only as its wire string; the static read and write pair lets the
 * IntentUtils mapper read and write it as a plain JSON string.
 */
package com.xiaomi.ai.api.intent;

/** Room location of an executor, kept by its wire name. */
public class RoomLocation {
    private final String name;

    private RoomLocation(String name) {
        this.name = name;
    }

    public static RoomLocation read(String name) {
        return new RoomLocation(name);
    }

    public static String write(RoomLocation value) {
        return value.name;
    }
}
