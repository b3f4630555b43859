/*
 * Maps a shopping-order intent to and from JSON. read resolves the entity type through
 * IntentUtils.readEntityType with the class name and the caller's hint, then reads an optional
 * source slot whose values come from the nested OrderSource enum. write starts from the entity
 * type's own node and adds source only when it is present. OrderSource converts between its
 * constants and their string names, and expressTrace is a field-less EntityType that maps to {}.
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

public class ShoppingOrder<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    private Optional<Slot<OrderSource>> source = Optional.empty();

    public enum OrderSource {
        @JsonEnumDefaultValue
        JingDong(1, "JingDong"),
        Taobao(2, "Taobao"),
        Xiaomi(3, "Xiaomi"),
        Cainiao(4, "Cainiao");

        private String name;
        private int id;

        OrderSource(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Runs a linear search that compares the stored name with equals, so matching is
         * case-sensitive. Any input that matches no name, including null, falls back to the first
         * constant instead of failing; for example, find("unknown") returns the constant with id
         * 1.
         */
        public static OrderSource find(String type) {
            for (OrderSource instance : values()) {
                if (instance.name.equals(type)) {
                    return instance;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static OrderSource read(String value) {
            return find(value);
        }

        /**
         * Emits the name field, which for every constant here equals the constant's identifier.
         */
        public static String write(OrderSource value) {
            return value.getName();
        }
    }

    public ShoppingOrder() {
    }

    public static ShoppingOrder read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is fixed through the constructor, so it is resolved before the source
        // slot is read.
        ShoppingOrder result = new ShoppingOrder(IntentUtils.readEntityType(reader, "ShoppingOrder", entityType));
        if (reader.has("source")) {
            result.setSource(IntentUtils.readSlot(reader.get("source"), OrderSource.class));
        }
        return result;
    }

    public static JsonNode write(ShoppingOrder value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Cast to ObjectNode so the source key can be added to the entity-type node; any other
        // node type throws ClassCastException.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.source.isPresent()) {
            writer.put("source", IntentUtils.writeSlot((Slot) value.source.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // Returns the stored type, which is null after the no-arg constructor until setEntityType
        // runs.
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<OrderSource>> getSource() {
        return this.source;
    }

    @Required
    public ShoppingOrder setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public ShoppingOrder setSource(Slot<OrderSource> value) {
        this.source = Optional.ofNullable(value);
        return this;
    }

    public ShoppingOrder(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Has no fields: read ignores its node, and write returns a new empty object.
     */
    public static class expressTrace implements EntityType {
        public static expressTrace read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new expressTrace();
        }

        public static ObjectNode write(expressTrace value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
