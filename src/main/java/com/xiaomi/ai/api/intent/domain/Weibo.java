/*
 * Models a Weibo intention as an entity type plus a package_name slot, with static read and write
 * pairs that convert it to and from Jackson JSON. The top-level read passes the reader, the domain
 * string "Weibo" and the id to IntentUtils.readEntityType and uses the returned EntityType as the
 * constructor argument before parsing package_name. Each nested class (text, image, moments,
 * search, page) is an EntityType with its own static read and write over a single String slot.
 * text, image and page treat that slot as optional, while moments and search require it. The
 * top-level write starts from the JSON produced for the entity type and adds package_name to it,
 * so both end up in one object.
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

public class Weibo<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Returned by entity() and serialized by write. It stays null when the no-argument constructor
     * is used and setEntityType is never called.
     */
    @Required
    private T entity_type;

    /**
     * A bare Slot rather than an Optional: read sets it without a presence check, and write emits
     * it unconditionally.
     */
    @Required
    private Slot<String> package_name;

    /**
     * Entity type whose only field, keyword, is optional. image below has the same field, read and
     * write, differing only in the class name.
     */
    public static class text implements EntityType {

        private Optional<Slot<String>> keyword = Optional.empty();

        /**
         * keyword is read only when reader.has("keyword") is true; otherwise getKeyword returns an
         * empty Optional.
         */
        public static text read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            text entity = new text();
            if(reader.has("keyword")){
                entity.setKeyword(IntentUtils.<String>readSlot(reader.get("keyword"), String.class));
            }
            return entity;
        }

        /**
         * Returns an empty object {} when keyword is absent. The parameter has the concrete type
         * text, so keyword.get() is already a Slot<String> and needs no cast.
         */
        public static ObjectNode write(text entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.keyword.isPresent()) {
                writer.set("keyword", IntentUtils.writeSlot(entity.keyword.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public text setKeyword(Slot<String> keyword) {
            this.keyword = Optional.ofNullable(keyword);
            return this;
        }

    }


    /**
     * Same shape as text: keyword is read only when the key exists and is skipped on write when
     * empty.
     */
    public static class image implements EntityType {

        private Optional<Slot<String>> keyword = Optional.empty();

        public static image read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            image entity = new image();
            if(reader.has("keyword")){
                entity.setKeyword(IntentUtils.<String>readSlot(reader.get("keyword"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(image entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.keyword.isPresent()) {
                writer.set("keyword", IntentUtils.writeSlot(entity.keyword.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public image setKeyword(Slot<String> keyword) {
            this.keyword = Optional.ofNullable(keyword);
            return this;
        }

    }


    /**
     * Required keyword: read always calls reader.get("keyword") and write always emits it, with no
     * presence check in either direction.
     */
    public static class moments implements EntityType {

        @Required
        private Slot<String> keyword;

        public static moments read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            moments entity = new moments();
            // If "keyword" is missing, JsonNode.get returns null and that null is passed straight
            // into readSlot.
            entity.setKeyword(IntentUtils.<String>readSlot(reader.get("keyword"), String.class));
            return entity;
        }

        public static ObjectNode write(moments entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("keyword", IntentUtils.writeSlot(entity.keyword));
            return writer;
        }

        @Required
        public Slot<String> getKeyword() {
            return keyword;
        }

        @Required
        public moments setKeyword(Slot<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * Leaves keyword null, in which case write hands null to writeSlot. The one-argument
         * constructor below sets the slot in one step.
         */
        public moments() {
        }

        public moments(Slot<String> keyword) {
            this.keyword = keyword;
        }

    }


    /**
     * Required keyword, handled the same way as in moments: there is no presence check on read or
     * on write.
     */
    public static class search implements EntityType {

        @Required
        private Slot<String> keyword;

        public static search read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            search entity = new search();
            entity.setKeyword(IntentUtils.<String>readSlot(reader.get("keyword"), String.class));
            return entity;
        }

        public static ObjectNode write(search entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("keyword", IntentUtils.writeSlot(entity.keyword));
            return writer;
        }

        @Required
        public Slot<String> getKeyword() {
            return keyword;
        }

        @Required
        public search setKeyword(Slot<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        public search() {
        }

        public search(Slot<String> keyword) {
            this.keyword = keyword;
        }

    }


    /**
     * Entity type with an optional name slot in place of keyword. A missing "name" key leaves it
     * empty, and write then returns {}.
     */
    public static class page implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page entity = new page();
            if(reader.has("name")){
                entity.setName(IntentUtils.<String>readSlot(reader.get("name"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(page entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }


    /**
     * The entity type must be resolved first because it is the constructor argument. package_name
     * is then read unconditionally, so a missing key passes null from reader.get into readSlot.
     * The id is used only by the readEntityType call.
     */
    public static Weibo read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Weibo intention = new Weibo(
                IntentUtils.<EntityType>readEntityType(reader, "Weibo", id)
        );
        intention.setPackageName(IntentUtils.<String>readSlot(reader.get("package_name"), String.class));
        return intention;
    }

    /**
     * The entity-type output is cast to ObjectNode so that package_name can be added to it; the cast
     * throws ClassCastException if writeEntityType returns another type. The result goes back as
     * JsonNode, so ObjectNode must stay assignable to it.
     */
    public static JsonNode write(Weibo weibo)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(weibo.entity_type);
        // Set after the entity-type fields, so ObjectNode.set replaces any "package_name" key that
        // output already held.
        writer.set("package_name", IntentUtils.writeSlot(weibo.package_name));
        return writer;
    }

    /**
     * Returns the stored instance, which is null until a constructor or setEntityType supplies it.
     */
    @Override
    protected T entity() {
        return entity_type;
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
    public Weibo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Weibo setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Leaves both required fields null. The one-argument form leaves only package_name null, and
     * the two-argument form fills both.
     */
    public Weibo() {
    }

    public Weibo(T entity_type) {
        this.entity_type = entity_type;
    }

    public Weibo(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

}
