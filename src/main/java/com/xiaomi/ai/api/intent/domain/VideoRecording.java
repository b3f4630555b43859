/*
 * Models a video-recording intent entity whose only data is an optional mode slot holding a
 * VideoMode. read and write convert it to and from a JSON object with at most one key, "mode". It
 * keeps no entity type: entity() builds a fresh general instance on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class VideoRecording<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<VideoMode>> mode = Optional.empty();

    /**
     * check_entity_type is not used and no entity type is read. Only the mode key matters, and
     * without it the result has an empty mode.
     */
    public static VideoRecording read(JsonNode reader, Optional<String> check_entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        VideoRecording<EntityType> ret = new VideoRecording<>();
        if (reader.has("mode")) {
            ret.setMode(IntentUtils.<VideoMode>readSlot(reader.get("mode"), VideoMode.class));
        }
        return ret;
    }

    /**
     * Starts from a new empty object rather than an entity-type object, so the output is either {}
     * or {"mode": ...}.
     */
    public static JsonNode write(VideoRecording input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode entity = IntentUtils.objectMapper.createObjectNode();

        if (input.mode.isPresent()) {
            entity.put("mode", IntentUtils.writeSlot((Slot) input.mode.get()));
        }
        return entity;
    }

    @Override
    protected T entity() {
        // Creates a new general on every call and casts it to T unchecked, so no instance is
        // shared between calls.
        return (T) new general();
    }

    public Optional<Slot<VideoMode>> getMode() {
        return this.mode;
    }

    public VideoRecording setMode(Slot<VideoMode> mode) {
        this.mode = Optional.ofNullable(mode);
        return this;
    }

    /**
     * Recording modes carried in the mode slot. Ids start at 1, and SlowMotion is both the Jackson
     * default and find's fallback, so find("Timelapse") returns SlowMotion.
     */
    public enum VideoMode {
        @JsonEnumDefaultValue SlowMotion(1, "SlowMotion"),
        QuickMotion(2, "QuickMotion"),
        FrontRecord(3, "FrontRecord"),
        BackRecord(4, "BackRecord"),
        SmallVideo(5, "SmallVideo"),
        FrontSmallVideo(6, "FrontSmallVideo"),
        BackSmallVideo(7, "BackSmallVideo");

        private int id;

        private String name;

        public static VideoMode find(String name) {
            VideoMode[] modes = values();
            int count = modes.length;
            for (int index = 0; index < count; index++) {
                VideoMode t = modes[index];
                if (t.name.equals(name))
                    return t;
            }
            // unknown names fall back to the first constant
            return (values()).length > 0 ? values()[0] : null;
        }

        public static VideoMode read(String name) {
            return find(name);
        }

        /**
         * Returns the wire name, e.g. FrontSmallVideo gives "FrontSmallVideo"; input must be
         * non-null.
         */
        public static String write(VideoMode input) {
            return input.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        VideoMode(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
