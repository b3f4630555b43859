/*
 * Converts a camera-scan intent between Jackson JSON and an object with two required parts: the
 * entity type and a string slot named package_name. read takes the entity type from
 * IntentUtils.readEntityType under the domain name "CameraScan", then reads package_name without
 * checking that the key exists. write adds package_name to the entity-type node on every call,
 * also without checking whether it is set. Seven nested field-less classes act as entity types;
 * each read ignores its node, and each write yields an empty object.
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

public class CameraScan<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Like the other nested types, it holds no state, so any two instances serialize identically.
     */
    public static class question implements EntityType {
        public static question read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new question();
        }

        public static ObjectNode write(question value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class whatIs implements EntityType {
        public static whatIs read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new whatIs();
        }

        public static ObjectNode write(whatIs whatis) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class translate implements EntityType {
        public static translate read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new translate();
        }

        public static ObjectNode write(translate value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class purchase implements EntityType {
        public static purchase read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new purchase();
        }

        public static ObjectNode write(purchase value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class ocr implements EntityType {
        public static ocr read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new ocr();
        }

        public static ObjectNode write(ocr value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class card implements EntityType {
        public static card read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new card();
        }

        public static ObjectNode write(card value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class car implements EntityType {
        public static car read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new car();
        }

        public static ObjectNode write(car value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    /**
     * Leaves both required fields null; only the two-argument constructor sets both at once.
     */
    public CameraScan() {
    }

    /**
     * Leaves package_name null until setPackageName runs, which read always does right after
     * construction.
     */
    public CameraScan(T t) {
        this.entity_type = t;
    }

    public CameraScan(T t, Slot<String> slot) {
        this.entity_type = t;
        this.package_name = slot;
    }

    public static CameraScan read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CameraScan cameraScan = new CameraScan(IntentUtils.readEntityType(reader, "CameraScan", optional));
        // reader.get returns null when the key is missing, and that null is passed straight to
        // readSlot; whatever readSlot returns is stored.
        cameraScan.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));
        return cameraScan;
    }

    public static JsonNode write(CameraScan cameraScan) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(cameraScan.entity_type);
        // Written on every call, so the output always has a "package_name" key, replacing any key
        // of the same name in the entity-type node.
        intentWriter.put("package_name", IntentUtils.writeSlot(cameraScan.package_name));
        return intentWriter;
    }

    @Override
    protected T entity() {
        // Returns the same field as getEntityType.
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        // Returns the stored slot itself, which is null until read, the setter or the two-argument
        // constructor has set it.
        return this.package_name;
    }

    @Required
    public CameraScan setEntityType(T t) {
        this.entity_type = t;
        return this;
    }

    @Required
    public CameraScan setPackageName(Slot<String> slot) {
        // Assigned directly, so null is stored as null rather than becoming an empty value as in
        // the Optional-based setters.
        this.package_name = slot;
        return this;
    }
}
