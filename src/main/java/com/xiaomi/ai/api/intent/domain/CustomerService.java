/*
 * Models a customer-service intent made of a required entity type and an optional string slot
 * named entity, where the entity type is one of the field-less nested classes. read first lets
 * IntentUtils.readEntityType resolve the entity type from the JSON node, the intent name
 * "CustomerService" and the caller's optional string. It then copies the entity slot if the node
 * has one. write runs the other way: it takes the entity type's JSON object and adds the slot to
 * it. Every nested type has the same static read(JsonNode) and write(entity) pair, and for each of
 * them the pair carries no data: read ignores the node and write yields an empty object.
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

/**
 * T is the concrete entity type held by the intent, and general fills the second type argument of
 * IntentionEntity.
 */
public class CustomerService<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Marked required but not checked here: it is null after the no-arg constructor until
     * setEntityType is called.
     */
    @Required
    private T entity_type;
    /**
     * Starts as an empty Optional rather than null, so getEntity and write can test isPresent
     * without a null check.
     */
    private Optional<Slot<String>> entity = Optional.empty();

    /**
     * Hands the stored entity type to IntentionEntity; it returns null when nothing has set it
     * yet.
     */
    @Override
    protected T entity() {
        return entity_type;
    }


    /**
     * Returns the raw type, so callers get no compile-time check of T. Reflection and JSON
     * exceptions raised while resolving the entity type or the slot propagate unchanged.
     */
    public static CustomerService read(JsonNode node, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity = IntentUtils.readEntityType(node, "CustomerService", optional);
        // The one-arg constructor sets the resolved entity type before the optional slot is added.
        CustomerService ci = new CustomerService<>(entity);
        // The entity slot is optional. It is read only when node.has("entity") holds; otherwise
        // getEntity stays empty.
        if (node.has("entity")) {
            ci.setEntity(IntentUtils.readSlot(node.get("entity"), String.class));
        }

        return ci;
    }

    /**
     * For an intent produced by read, the output holds the entity type's fields plus "entity" only
     * when the input had that key.
     */
    public static JsonNode write(CustomerService intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's node is reused as the intent's own node, so it must be an ObjectNode or the
        // cast throws ClassCastException. The "entity" slot is then added beside the entity type's
        // fields at the same level.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        if (intent.entity.isPresent()) {
            // The cast is needed because the raw parameter type erases entity.get() to Object.
            node.set("entity", IntentUtils.writeSlot(((Slot<String>) intent.entity.get())));
        }

        return node;
    }

    /**
     * Returns the held Optional itself, which is empty but never null when no slot is set.
     */
    public Optional<Slot<String>> getEntity() {
        return this.entity;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Passing null stores an empty Optional, so write then leaves out the "entity" key. Returns
     * this for chaining.
     */
    public CustomerService setEntity(Slot<String> entity) {
        this.entity = Optional.ofNullable(entity);
        return this;
    }

    /**
     * No null check: a null here reaches entity() and write unchanged. Returns this for chaining.
     */
    @Required
    public CustomerService setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    /**
     * Used by read with the resolved entity type.
     */
    public CustomerService(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Leaves entity_type null; set it before calling entity() or write.
     */
    public CustomerService() {
    }

    /**
     * Field-less entity type: its read and write carry no data, so a round trip keeps only the
     * class.
     */
    public static class Miui implements EntityType {
        public Miui() {
        }

        /**
         * The node is never inspected; any input, including one with extra keys, gives a fresh
         * instance.
         */
        public static CustomerService.Miui read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.Miui entity = new CustomerService.Miui();

            return entity;
        }

        public static ObjectNode write(CustomerService.Miui entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Always an empty object node, independent of the argument.
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Same field-less shape as Miui: read ignores the node and write returns an empty object node.
     */
    public static class instruction implements EntityType {
        public instruction() {
        }

        public static CustomerService.instruction read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.instruction entity = new CustomerService.instruction();

            return entity;
        }

        public static ObjectNode write(CustomerService.instruction entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * No fields either, so only the choice of this class survives a read and write.
     */
    public static class faultSolution implements EntityType {
        public faultSolution() {
        }

        public static CustomerService.faultSolution read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.faultSolution entity = new CustomerService.faultSolution();

            return entity;
        }

        public static ObjectNode write(CustomerService.faultSolution entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Carries no data; read returns a new instance whatever the node holds.
     */
    public static class comparison implements EntityType {
        public comparison() {
        }

        public static CustomerService.comparison read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.comparison entity = new CustomerService.comparison();

            return entity;
        }

        public static ObjectNode write(CustomerService.comparison entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Field-less; write returns an empty object node for any instance.
     */
    public static class chehejiaUsage implements EntityType {
        public chehejiaUsage() {
        }

        public static CustomerService.chehejiaUsage read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.chehejiaUsage entity = new CustomerService.chehejiaUsage();

            return entity;
        }

        public static ObjectNode write(CustomerService.chehejiaUsage entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Field-less: read and write neither read nor emit any key.
     */
    public static class specificDevice implements EntityType {
        public specificDevice() {
        }

        public static CustomerService.specificDevice read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.specificDevice entity = new CustomerService.specificDevice();

            return entity;
        }

        public static ObjectNode write(CustomerService.specificDevice entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Field-less entity type with the same empty read and write pair.
     */
    public static class policy implements EntityType {
        public policy() {
        }

        public static CustomerService.policy read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.policy entity = new CustomerService.policy();

            return entity;
        }

        public static ObjectNode write(CustomerService.policy entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Field-less; a written instance is an empty JSON object.
     */
    public static class upKeep implements EntityType {
        public upKeep() {
        }

        public static CustomerService.upKeep read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.upKeep entity = new CustomerService.upKeep();

            return entity;
        }

        public static ObjectNode write(CustomerService.upKeep entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Field-less; read ignores every key of its node.
     */
    public static class wuhanUniversity implements EntityType {
        public wuhanUniversity() {
        }

        public static CustomerService.wuhanUniversity read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.wuhanUniversity entity = new CustomerService.wuhanUniversity();

            return entity;
        }

        public static ObjectNode write(CustomerService.wuhanUniversity entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }

    /**
     * Field-less; like the rest, it stores nothing between read and write.
     */
    public static class virtualItems implements EntityType {
        public virtualItems() {
        }

        public static CustomerService.virtualItems read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            CustomerService.virtualItems entity = new CustomerService.virtualItems();

            return entity;
        }

        public static ObjectNode write(CustomerService.virtualItems entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            return node;
        }
    }
}
