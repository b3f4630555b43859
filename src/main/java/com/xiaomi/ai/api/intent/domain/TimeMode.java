/*
 * Models the TimeMode intent as one optional "name" slot whose text maps to the nested Mode enum,
 * with no stored entity type. read fills the slot only when the key exists, and write emits the
 * key only when the slot holds a value. entity() supplies a new general instance each time.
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

public class TimeMode<T extends EntityType> extends IntentionEntity<T, general> {
    public TimeMode() {
    }


    /**
     * Starts empty and stays non-null, because setName wraps null as an empty Optional.
     */
    private Optional<Slot<Mode>> name = Optional.empty();

    public static TimeMode read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // entityType is not consulted; the instance is built with the no-arg constructor.
        TimeMode<EntityType> timeMode = new TimeMode<>();
        if (reader.has("name")) {
            timeMode.setName(IntentUtils.readSlot(reader.get("name"), Mode.class));
        }

        return timeMode;
    }

    public static JsonNode write(TimeMode timeMode) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
        if (timeMode.name.isPresent()) {
            // timeMode is raw, so name.get() yields Object and the Slot cast is needed for
            // writeSlot.
            intentWriter.set("name", IntentUtils.writeSlot((Slot) timeMode.name.get()));
        }

        return intentWriter;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<Mode>> getName() {
        return name;
    }

    public TimeMode setName(Slot<Mode> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    /**
     * Constant names start with an underscore because Java identifiers cannot begin with a digit;
     * find and write use the stored text, not the constant name.
     */
    public enum Mode {
        @JsonEnumDefaultValue _24hour(1, "24-hour"),
        _12hour(2, "12-hour");

        private Mode(int value, String name) {
            this.id = value;
            this.name = name;
        }

        /**
         * Matches the stored text exactly: find("12-hour") returns _12hour, while "12h" or null
         * fall back to the first constant, _24hour, which is also the Jackson default value.
         */
        public static Mode find(String name) {
            for (Mode anEnum : values()) {
                if (anEnum.name.equals(name)) {
                    return anEnum;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static Mode read(String value) {
            return find(value);
        }

        public static String write(Mode mode) {
            return mode.getName();
        }

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
