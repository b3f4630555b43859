/*
 * Maps a shopping-goods intent to and from JSON: an entity type chosen per request, a required
 * brand slot and an optional name slot. read first resolves the entity type through
 * IntentUtils.readEntityType, passing the literal class name and the caller's entityType hint,
 * then sets the slots on that instance. write works the other way, starting from the node that
 * writeEntityType returns for the stored type and adding the slot keys to it. The nested classes
 * implement EntityType, each with its own static read and write; several carry no fields and map
 * to an empty object.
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

public class ShoppingGoods<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<String> brand;
    @Required
    private T entity_type;
    /**
     * name is the only optional slot and starts empty.
     */
    private Optional<Slot<String>> name = Optional.empty();

    public ShoppingGoods() {
    }

    public static ShoppingGoods read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type can only be set through the constructor here, so it is resolved before
        // any slot is read.
        ShoppingGoods result = new ShoppingGoods(IntentUtils.readEntityType(reader, "ShoppingGoods", entityType));
        // Unlike name, brand is read with no has() check; when the key is absent, Jackson's get
        // returns null and that null is what readSlot receives.
        result.setBrand(IntentUtils.readSlot(reader.get("brand"), String.class));
        if (reader.has("name")) {
            result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
        }
        return result;
    }

    public static JsonNode write(ShoppingGoods value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast throws ClassCastException if writeEntityType returns a node that is not an
        // ObjectNode. Otherwise brand and name are added into the same node as the entity type's
        // own fields.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        // brand is written unconditionally, matching how read treats it.
        writer.put("brand", IntentUtils.writeSlot(value.brand));
        if (value.name.isPresent()) {
            writer.put("name", IntentUtils.writeSlot((Slot) value.name.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // Unlike the slot-only intents, this returns the stored entity_type, which is null after
        // the no-arg constructor.
        return this.entity_type;
    }

    @Required
    public Slot<String> getBrand() {
        return this.brand;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    @Required
    public ShoppingGoods setBrand(Slot<String> value) {
        this.brand = value;
        return this;
    }

    @Required
    public ShoppingGoods setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public ShoppingGoods setName(Slot<String> value) {
        this.name = Optional.ofNullable(value);
        return this;
    }

    /**
     * read uses this constructor; brand stays null and name stays empty until set.
     */
    public ShoppingGoods(T entityType) {
        this.entity_type = entityType;
    }

    public ShoppingGoods(T entityType, Slot<String> brand) {
        this.entity_type = entityType;
        this.brand = brand;
    }

    /**
     * Carries no data: read ignores the node and write returns a new empty ObjectNode, so its JSON
     * form is {}.
     */
    public static class stock implements EntityType {
        public static stock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new stock();
        }

        public static ObjectNode write(stock value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class review implements EntityType {
        @Required
        private Slot<String> object_name;
        @Required
        private Slot<String> source_name;

        public review() {
        }

        public static review read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            review result = new review();
            result.setSourceName(IntentUtils.readSlot(reader.get("source_name"), String.class));
            result.setObjectName(IntentUtils.readSlot(reader.get("object_name"), String.class));
            return result;
        }

        public static ObjectNode write(review value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("source_name", IntentUtils.writeSlot(value.source_name));
            writer.put("object_name", IntentUtils.writeSlot(value.object_name));
            return writer;
        }

        @Required
        public Slot<String> getObjectName() {
            return this.object_name;
        }

        @Required
        public Slot<String> getSourceName() {
            return this.source_name;
        }

        @Required
        public review setObjectName(Slot<String> value) {
            this.object_name = value;
            return this;
        }

        @Required
        public review setSourceName(Slot<String> value) {
            this.source_name = value;
            return this;
        }

        /**
         * The argument order is source then object, the reverse of the field declarations, so
         * swapping the arguments silently swaps the two slots.
         */
        public review(Slot<String> sourceName, Slot<String> objectName) {
            this.source_name = sourceName;
            this.object_name = objectName;
        }
    }

    /**
     * Same empty shape as stock: the node is ignored on read, and write produces {}.
     */
    public static class price implements EntityType {
        public static price read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new price();
        }

        public static ObjectNode write(price value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class parameter implements EntityType {
        @Required
        private Slot<String> name;

        public parameter() {
        }

        /**
         * The no-arg constructor runs first, so name is null until setName assigns whatever
         * readSlot returned.
         */
        public static parameter read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            parameter result = new parameter();
            result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            return result;
        }

        public static ObjectNode write(parameter value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("name", IntentUtils.writeSlot(value.name));
            return writer;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public parameter setName(Slot<String> value) {
            this.name = value;
            return this;
        }

        public parameter(Slot<String> name) {
            this.name = name;
        }
    }

    /**
     * Another field-less type: read returns a new instance whatever the node holds, and write
     * returns {}.
     */
    public static class panicBuying implements EntityType {
        public static panicBuying read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new panicBuying();
        }

        public static ObjectNode write(panicBuying value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Field-less as well; no key of the input node affects the result.
     */
    public static class newProd implements EntityType {
        public static newProd read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new newProd();
        }

        public static ObjectNode write(newProd value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Field-less; its write result is a new empty ObjectNode on each call.
     */
    public static class howBuy implements EntityType {
        public static howBuy read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new howBuy();
        }

        public static ObjectNode write(howBuy value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Field-less; read never touches the reader argument.
     */
    public static class evaluation implements EntityType {
        public static evaluation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new evaluation();
        }

        public static ObjectNode write(evaluation value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The last field-less type here, with the same ignore-on-read and {}-on-write behaviour.
     */
    public static class config implements EntityType {
        public static config read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new config();
        }

        public static ObjectNode write(config value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
