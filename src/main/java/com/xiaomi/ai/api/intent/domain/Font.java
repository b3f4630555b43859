/*
 * Models a font entity whose only required field is its entity type; the nested setting class
 * carries an optional SetingOpt slot. Font.read and Font.write hand the whole body to the
 * IntentUtils entity-type helpers. setting.read and setting.write handle the opt key, and
 * SetingOpt maps between its lowercase string names and its constants.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Font<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public Font() {

    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Font setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Font(T entity_type) {
        this.entity_type = entity_type;
    }

    public static Font read(JsonNode reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Font font = new Font(
                IntentUtils.readEntityType(reader, "Font", key)
        );

        return font;
    }

    public static JsonNode write(Font value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);

        return writer;
    }

    public static enum SetingOpt {
        /**
         * Jackson uses this constant for unknown enum values when its
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is on.
         */
        @JsonEnumDefaultValue
        Size(1, "size"),
        Style(2, "style"),
        ;

        private int id;
        private String name;

        private SetingOpt(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants in declaration order for an exact, case-sensitive name match and
         * otherwise falls back to the first constant. For example, find("style") gives Style,
         * while find("Style") or find(null) gives Size. The null branch is never taken here
         * because two constants exist.
         */
        public static SetingOpt find(String name) {
            for (SetingOpt item : SetingOpt.values()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }
            return SetingOpt.values().length > 0 ? values()[0] : null;
        }

        public static SetingOpt read(String value) {
            return SetingOpt.find(value);
        }

        /**
         * Returns the lowercase name, so write(Style) gives "style", and reading that back gives
         * Style.
         */
        public static String write(SetingOpt value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * setting is an EntityType that Font can carry; its single optional slot is keyed "opt" in
     * JSON.
     */
    public static class setting implements EntityType {
        private Optional<Slot<SetingOpt>> opt = Optional.empty();

        public setting() {
        }


        public Optional<Slot<SetingOpt>> getOpt() {
            return opt;
        }

        public setting setOpt(Slot<SetingOpt> opt) {
            this.opt = Optional.ofNullable(opt);
            return this;
        }

        public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting value = new setting();
            if (reader.has("opt"))
                value.setOpt(IntentUtils.readSlot(reader.get("opt"), SetingOpt.class));


            return value;
        }

        /**
         * opt is written only when present, so a setting with no opt becomes an empty object.
         */
        public static ObjectNode write(setting value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (value.opt.isPresent())
                writer.set("opt", IntentUtils.writeSlot(value.opt.get()));

            return writer;
        }
    }
}
