/*
 * Enumerates music players, each with an integer id and a name string equal to its constant's
 * name, and maps names to constants through find and read and back through write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * 音乐播放器
 */
public enum MusicPlayer {
    /**
     * Jackson falls back to this constant for unrecognized input only when its default-value
     * feature for unknown enum values is enabled.
     */
    @JsonEnumDefaultValue
    Unknown(-1, "Unknown"),
    QQ(0, "QQ"),
    Xiaomi(1, "Xiaomi"),
    Netease(2, "Netease"),
    Kuwo(3, "Kuwo"),
    Sogou(4, "Sogou"),
    Xiami(5, "Xiami"),
    Kugou(6, "Kugou");

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static MusicPlayer find(String name) {
        for (MusicPlayer v : values()) {
            if (v.name.equals(name)) return v;
        }
        // Matching is exact and case-sensitive, and any miss, including null, falls back to the
        // first constant, Unknown; find("Kugou") returns Kugou, but find("kugou") returns Unknown.
        return values().length >0 ? values()[0] : null;
    }

    public static MusicPlayer read(String name) {return find(name);}

    public static String write(MusicPlayer name) {return name.getName();}

    private MusicPlayer(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
