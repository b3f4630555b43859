/*
 * Models a play intent with three optional slots (audio source type, whether to continue, and
 * position) and converts it to and from a Jackson JSON object. read builds an empty instance and
 * fills only the slots whose keys appear in the input. write emits a key only for slots that are
 * present. The nested enum turns audio_source_type strings into constants. entity() returns a new
 * general on each call instead of stored state.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class PlayIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Source kinds for the audio_source_type slot. Each constant carries a numeric id and a stored
     * name equal to its identifier, so write(USB) yields "USB" and read("USB") yields USB again.
     */
    public enum AudioSourceType {
        /**
         * Jackson falls back to this constant for unrecognized values when unknown-enum defaulting
         * is enabled. It is also values()[0], so find's own fallback picks the same constant.
         */
        @JsonEnumDefaultValue
        UNKNOWN(1, "UNKNOWN"),
        LOCAL(2, "LOCAL"),
        NETWORK(3, "NETWORK"),
        BLUETOOTH(4, "BLUETOOTH"),
        USB(5, "USB"),
        ;

        private int id;
        private String name;
        AudioSourceType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive scan by stored name. A miss, including null because equals(null)
         * is false, returns the first constant: find("NETWORK") gives NETWORK, while
         * find("network") gives UNKNOWN.
         */
        public static AudioSourceType find(String name) {
            for (AudioSourceType t : AudioSourceType.values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            return (AudioSourceType.values().length > 0) ? AudioSourceType.values()[0] : null;
        }
        public static AudioSourceType read(String s) {
            return AudioSourceType.find(s);
        }
        /**
         * Calls getName on value, so a null value throws NullPointerException.
         */
        public static String write(AudioSourceType value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /** 音频源类型 */
    private Optional<Slot<AudioSourceType>> audio_source_type = Optional.empty();

    /** 是否继续播放 */
    private Optional<Slot<Boolean>> __continue = Optional.empty();

    /** 位置 */
    private Optional<Slot<String>> position = Optional.empty();

    public static PlayIntent read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        PlayIntent entity = new PlayIntent();

        if (reader.has("audio_source_type")) {
            entity.setAudioSourceType(IntentUtils.readSlot(reader.get("audio_source_type"),
                                                                PlayIntent.AudioSourceType.class));
        }

        // The JSON key is "continue" while the field is __continue, because continue is a reserved
        // word in Java.
        if (reader.has("continue")) {
            entity.setContinue(IntentUtils.readSlot(reader.get("continue"),
                                                                    Boolean.class));
        }

        if (reader.has("position")) {
            entity.setPosition(IntentUtils.readSlot(reader.get("position"),
                                                                    String.class));
        }

        return entity;
    }

    public static ObjectNode write(PlayIntent entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        if (entity.audio_source_type.isPresent()) {
            // The cast is needed because entity is a raw PlayIntent, so get() returns Object and
            // must become a Slot for writeSlot. The same holds for the two slots below.
            writer.set("audio_source_type", IntentUtils.writeSlot((Slot) entity.audio_source_type.get()));
        }

        if (entity.__continue.isPresent()) {
            writer.set("continue", IntentUtils.writeSlot((Slot) entity.__continue.get()));
        }

        if (entity.position.isPresent()) {
            writer.set("position", IntentUtils.writeSlot((Slot) entity.position.get()));
        }

        return writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T entity() {
        // Unchecked cast: a newly created general is returned on every call and treated as T,
        // which is why the warning is suppressed.
        return (T)new general();
    }

    public Optional<Slot<AudioSourceType>> getAudioSourceType() {
        return this.audio_source_type;
    }

    public Optional<Slot<Boolean>> getContinue() {
        return this.__continue;
    }

    public Optional<Slot<String>> getPosition() {
        return this.position;
    }

    public PlayIntent setAudioSourceType(Slot<AudioSourceType> value) {
        this.audio_source_type = Optional.ofNullable(value);
        return this;
    }

    public PlayIntent setContinue(Slot<Boolean> value) {
        this.__continue = Optional.ofNullable(value);
        return this;
    }

    public PlayIntent setPosition(Slot<String> value) {
        this.position = Optional.ofNullable(value);
        return this;
    }

}
