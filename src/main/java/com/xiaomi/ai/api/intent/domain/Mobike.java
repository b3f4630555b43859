/*
 * Represents a Mobike intent with two required fields, an entity type T and a package_name string
 * slot, and converts it to and from Jackson trees. Two nested variants can fill T: page, with an
 * optional name slot, and code, with a required Long value slot. read resolves T through
 * IntentUtils.readEntityType under the domain name "Mobike" and then reads package_name with no
 * presence check. write starts from the entity type's node and always sets "package_name".
 * Required fields are read and written unconditionally, and the optional name follows the
 * has()/isPresent pattern.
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

public class Mobike<T extends EntityType> extends IntentionEntity<T, general> {

    public static class page implements EntityType {

        /**
         * Starts empty, so a page with no name serialises to an empty object.
         */
        private Optional<Slot<String>> name = Optional.empty();

        public page() {


        }


        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static page read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page entity = new page();

            // Read only when present; a page node without "name" leaves the Optional empty.
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(page entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            // Omitted from output when empty, so a nameless page round-trips to an empty object.
            if (entity.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot((Slot)entity.name.get()));
            }

            return node;
        }
    }

    public static class code implements EntityType {

        /**
         * Required and unguarded: read always calls readSlot for "value", and write always emits
         * it, even when it is null.
         */
        @Required
        private Slot<Long> value;

        public code() {


        }

        public code(Slot<Long> value) {

            this.value = value;
        }

        @Required
        public Slot<Long> getValue() {
            return value;
        }

        @Required
        public code setValue(Slot<Long> value) {
            this.value = value;
            return this;
        }

        public static code read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            code entity = new code();

            // Parsed as a Long slot with no has() check; a missing "value" key gives Jackson's
            // null from get, which is passed on to readSlot.
            entity.setValue(IntentUtils.readSlot(node.get("value"), Long.class));

            return entity;
        }

        public static ObjectNode write(code entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            node.set("value", IntentUtils.writeSlot(entity.value));

            return node;
        }
    }

    @Required
    private T entity_type;

    /**
     * Required alongside entity_type. The one-argument constructor leaves it null, so read must
     * set it afterwards.
     */
    @Required
    private Slot<String> package_name;

    public Mobike() {

    }

    public Mobike(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required fields at once, unlike the one-argument constructor used by read.
     */
    public Mobike(T entity_type, Slot<String> package_name) {

        this.entity_type = entity_type;

        this.package_name = package_name;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public Mobike setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Mobike setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    public static Mobike read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Mobike entity = new Mobike(IntentUtils.readEntityType(node, "Mobike", slotName));

        // Read without has(), in contrast to the optional keys in the other domains, because
        // package_name is required.
        entity.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));

        return entity;
    }

    public static JsonNode write(Mobike entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // "package_name" is added to the entity type's object, so both the variant's fields and
        // the package name end up in one JSON object.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        // Always written, so a Mobike built without a package name passes a null slot to
        // writeSlot.
        node.set("package_name", IntentUtils.writeSlot(entity.package_name));

        return node;
    }

    @Override
    protected T entity() {
        return entity_type;
    }
}
