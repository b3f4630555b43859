/*
 * Maps an indoor-environment intent entity between a Jackson JSON tree and a Java object. The
 * static read builds the object from a JsonNode. It takes the entity type from
 * IntentUtils.readEntityType, then fills the device, room and is_all_to_operate slots only when
 * their keys appear in the node. The static write reverses this: it starts from the node that
 * IntentUtils.writeEntityType builds for the entity type and adds only the slots that are present,
 * so a key missing on input stays missing on output. Each nested class is an entity type with no
 * fields, whose read ignores its input and whose write yields an empty object.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class IndoorEnvironment<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Holds the chosen entity type, such as one of the nested classes below. read always sets it
     * through the one-arg constructor, while the no-arg constructor leaves it null until
     * setEntityType is called.
     */
    @Required
    private T entity_type;
    /**
     * Every optional slot starts empty, so a key that read never sees is never emitted by write.
     */
    private Optional<Slot<String>> device = Optional.empty();

    public IndoorEnvironment() {}

    public IndoorEnvironment(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type with no fields of its own: read ignores the node and returns a new instance, and
     * write returns a new empty ObjectNode. Every sibling class down to airQuality behaves the
     * same way.
     */
    public static class vocDensity implements EntityType {
        public static vocDensity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new vocDensity();
        }

        public static ObjectNode write(vocDensity data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class tvocDensity implements EntityType {
        public static tvocDensity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new tvocDensity();
        }

        public static ObjectNode write(tvocDensity data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class temperature implements EntityType {
        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new temperature();
        }

        public static ObjectNode write(temperature data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class relativeHumidity implements EntityType {
        public static relativeHumidity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new relativeHumidity();
        }

        public static ObjectNode write(relativeHumidity data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class pm25Density implements EntityType {
        public static pm25Density read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new pm25Density();
        }

        public static ObjectNode write(pm25Density data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class pm10Density implements EntityType {
        public static pm10Density read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new pm10Density();
        }

        public static ObjectNode write(pm10Density data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class hchoDensity implements EntityType {
        public static hchoDensity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new hchoDensity();
        }

        public static ObjectNode write(hchoDensity data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class co2Density implements EntityType {
        public static co2Density read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new co2Density();
        }

        public static ObjectNode write(co2Density data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class airQuality implements EntityType {
        public static airQuality read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new airQuality();
        }

        public static ObjectNode write(airQuality data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    /**
     * Declared after the nested classes but handled like device: read fills it only when the node
     * has a "room" key.
     */
    private Optional<Slot<String>> room = Optional.empty();

    /**
     * Read with Boolean.class, unlike the two slots read with String.class.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    /**
     * For example, a node with an entity type and only a "room" key yields an object whose device
     * and is_all_to_operate slots stay empty. The nameSpace is passed to
     * IntentUtils.readEntityType together with the fixed domain name "IndoorEnvironment", and keys
     * other than the three slots are ignored.
     */
    public static IndoorEnvironment read(JsonNode reader, Optional<String> nameSpace) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        IndoorEnvironment obj = new IndoorEnvironment<>(IntentUtils.readEntityType(reader, "IndoorEnvironment", nameSpace));
        if (reader.has("device")) {
            obj.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            obj.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            obj.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }

        return obj;
    }

    public static JsonNode write(IndoorEnvironment obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast requires writeEntityType to return an ObjectNode, or a ClassCastException is
        // thrown here. The slots are then set on that same node, so their keys sit beside the
        // entity type's own fields.
        ObjectNode root = (ObjectNode )IntentUtils.writeEntityType(obj.entity_type);
        if (obj.device.isPresent()) {
            // The raw Slot cast drops the type argument before the value is passed to writeSlot.
            root.set("device", IntentUtils.writeSlot((Slot) obj.device.get()));
        }
        if (obj.room.isPresent()) {
            root.set("room", IntentUtils.writeSlot((Slot) obj.room.get()));
        }
        if (obj.is_all_to_operate.isPresent()) {
            root.set("is_all_to_operate", IntentUtils.writeSlot((Slot) obj.is_all_to_operate.get()));
        }

        return root;
    }

    /**
     * Hands the stored entity_type to IntentionEntity; this is the same value getEntityType
     * returns.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    /**
     * Each setter stores its slot wrapped with Optional.ofNullable and returns this, so calls can
     * be chained after construction.
     */
    public IndoorEnvironment setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot);
        return this;
    }

    /**
     * Replaces the entity type set by read or the constructor. write emits whatever value is
     * stored at the time it is called.
     */
    @Required
    public IndoorEnvironment setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public IndoorEnvironment setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot);
        return this;
    }

    public IndoorEnvironment setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot);
        return this;
    }

}
