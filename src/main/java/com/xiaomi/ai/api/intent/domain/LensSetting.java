/*
 * Holds one optional slot of the LensMode enum under the JSON key mode and converts it to and from
 * Jackson trees. No entity type is stored; entity() returns a fresh general on each call. LensMode
 * maps names to constants through find, with read and write as its string conversions.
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

public class LensSetting<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<LensMode>> mode = Optional.empty();

    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<LensMode>> getMode() {
        return mode;
    }

    public LensSetting setMode(Slot<LensMode> value) {
        this.mode = Optional.ofNullable(value);
        return this;
    }

    public LensSetting() {
    }

    public static LensSetting read(JsonNode __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        LensSetting result = new LensSetting<>();
        // A missing mode key leaves the field empty, and write then omits it.
        if (__reader.has("mode")) {
            result.setMode(IntentUtils.readSlot(__reader.get("mode"), LensMode.class));
        }
        return result;
    }

    public static JsonNode write(LensSetting __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
        if (__o.mode.isPresent()) {
            __writer.set("mode", IntentUtils.writeSlot((Slot) __o.mode.get()));
        }
        return __writer;
    }

    /**
     * Each constant pairs a 1-based id with a name equal to its identifier.
     */
    public enum LensMode {
        /**
         * Front is Jackson's fallback for unknown values when the default-value deserialization
         * feature is on; find's own fallback, values()[0], is also Front.
         */
        @JsonEnumDefaultValue
        Front(1, "Front"),
        Back(2, "Back"),
        ;

        private int id;
        private String name;

        private LensMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive linear scan by name; no match, including null, returns the first
         * constant. Example: find("back") returns Front, because only "Back" matches.
         */
        public static LensMode find(String name) {
            for (LensMode e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static LensMode read(String name) {
            return find(name);
        }

        /**
         * The argument must be non-null; write(Back) gives "Back", which find maps back to Back.
         */
        public static String write(LensMode value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
