/*
 * Models a playback-mode entity holding one required PlayMode slot and converts it to and from a
 * Jackson JSON object under the key "name". Unlike the optional-slot entities, read and write
 * handle this slot without any presence check, so callers must supply it.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class PlaybackMode<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Repeat modes. Ids here start at 0, so Normal is 0 and RepeatOne is 3, and each stored name
     * equals the constant's identifier.
     */
    public enum PlayMode {
        @JsonEnumDefaultValue
        Normal(0, "Normal"),
        RepeatAll(1, "RepeatAll"),
        RepeatShuffle(2, "RepeatShuffle"),
        RepeatOne(3, "RepeatOne"),
        ;

        private int id;
        private String name;
        PlayMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static PlayMode find(String name) {
            for (PlayMode t : PlayMode.values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            return (PlayMode.values().length > 0) ? PlayMode.values()[0] : null;
        }
        public static PlayMode read(String s) {
            return PlayMode.find(s);
        }
        public static String write(PlayMode value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /** 播放模式 */
    @Required
    private Slot<PlayMode> name;

    public PlaybackMode() {
    }

    public static PlaybackMode read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        PlaybackMode entity = new PlaybackMode();

        // No has() check: if "name" is absent, Jackson's get returns null and that null is what
        // readSlot receives.
        entity.setName(IntentUtils.readSlot(reader.get("name"),
                PlaybackMode.PlayMode.class));

        return entity;
    }

    public static ObjectNode write(PlaybackMode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        // No cast is needed because the erased field type is already Slot. name must have been
        // set, through setName or the one-argument constructor, before write is called.
        writer.set("name", IntentUtils.writeSlot(entity.name));

        return writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T entity() {
        return (T)new general();
    }

    @Required
    public Slot<PlayMode> getName() {
        return this.name;
    }

    @Required
    public PlaybackMode setName(Slot<PlayMode> value) {
        this.name = value;
        return this;
    }

    /**
     * Sets the required slot at construction; the no-argument constructor leaves it null until
     * setName is called.
     */
    public PlaybackMode(Slot<PlayMode> name) {
        this.name = name;
    }
}
