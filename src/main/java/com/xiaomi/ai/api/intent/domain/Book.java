/*
 * Maps a book intent between JSON and typed slots. read first gets the entity type from
 * IntentUtils.readEntityType with the label "Book", then adds the single optional type slot when
 * its key is present. write starts from the node that IntentUtils.writeEntityType builds and adds
 * type only if it is set. The nested combination, author, tag and name classes are entity-type
 * payloads, each with a static read(JsonNode) and write pair. combination carries five optional
 * string slots, and each of the other three carries one required name slot.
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

public class Book<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Optional String slot that stays empty until setType runs; write omits its key while it is
     * empty.
     */
    private Optional<Slot<String>> type = Optional.empty();
    /**
     * Generic entity-type payload: entity() returns it, and write serializes it first.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getType() {
        return type;
    }

    /**
     * Setters return this so calls can be chained.
     */
    @Required
    public Book setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    /**
     * Wrapped with ofNullable so that write can test isPresent before emitting the type key.
     */
    public Book setType(Slot<String> slot) {
        this.type = Optional.ofNullable(slot);
        return this;
    }

    /**
     * Leaves entity_type null; read uses the one-argument constructor instead.
     */
    public Book() {
    }

    public static Book read(JsonNode reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved first, from the same JSON node and the caller's optional
        // type name; the literal names the domain for IntentUtils.
        Book book = new Book(IntentUtils.readEntityType(reader, "Book", entityTypeName));
        // Only a present key is read, so a missing type key leaves the Optional empty.
        if (reader.has("type")) {
            book.setType(IntentUtils.readSlot(reader.get("type"), String.class));
        }

        return book;
    }

    public static JsonNode write(Book book) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The type key is added to the entity type's own node; the cast assumes writeEntityType
        // returns an ObjectNode.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(book.entity_type);
        if (book.type.isPresent()) {
            writer.set("type", IntentUtils.writeSlot((Slot)book.type.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Book(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Every field is optional: read copies name, tag, author, character and keyword only when each
     * key exists, and write emits them in the same order only when present.
     */
    public static class combination implements EntityType {
        /**
         * All five slots hold strings and start empty.
         */
        private Optional<Slot<String>> name = Optional.empty();
        // tag 标签，如：历史
        private Optional<Slot<String>> tag = Optional.empty();
        // author 小说作者
        private Optional<Slot<String>> author = Optional.empty();
        // character 小说名的主角
        private Optional<Slot<String>> character = Optional.empty();
        // keyword 其他关键词
        private Optional<Slot<String>> keyword = Optional.empty();

        public combination() {
        }

        /**
         * An empty JSON object yields a combination with all five slots empty, and writing that
         * back gives an empty object.
         */
        public static combination read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            combination entity = new combination();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }

            if (reader.has("tag")) {
                entity.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
            }

            if (reader.has("author")) {
                entity.setAuthor(IntentUtils.readSlot(reader.get("author"), String.class));
            }

            if (reader.has("character")) {
                entity.setCharacter(IntentUtils.readSlot(reader.get("character"), String.class));
            }

            if (reader.has("keyword")) {
                entity.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
            }

            return entity;
        }

        /**
         * The key names in write match those in read, so a read followed by a write keeps the same
         * set of keys.
         */
        public static ObjectNode write(combination entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            if (entity.tag.isPresent()) {
                writer.set("tag", IntentUtils.writeSlot(entity.tag.get()));
            }

            if (entity.author.isPresent()) {
                writer.set("author", IntentUtils.writeSlot(entity.author.get()));
            }

            if (entity.character.isPresent()) {
                writer.set("character", IntentUtils.writeSlot(entity.character.get()));
            }

            if (entity.keyword.isPresent()) {
                writer.set("keyword", IntentUtils.writeSlot(entity.keyword.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getAuthor() {
            return this.author;
        }

        public Optional<Slot<String>> getCharacter() {
            return this.character;
        }

        public Optional<Slot<String>> getKeyword() {
            return this.keyword;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public Optional<Slot<String>> getTag() {
            return this.tag;
        }

        /**
         * Each setter wraps the slot with ofNullable and returns this for chaining.
         */
        public combination setAuthor(Slot<String> slot) {
            this.author = Optional.ofNullable(slot);
            return this;
        }

        public combination setCharacter(Slot<String> slot) {
            this.character = Optional.ofNullable(slot);
            return this;
        }

        public combination setKeyword(Slot<String> slot) {
            this.keyword = Optional.ofNullable(slot);
            return this;
        }

        public combination setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }

        public combination setTag(Slot<String> slot) {
            this.tag = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * Holds a single required name slot, which is read with no presence check and written
     * unconditionally.
     */
    public static class author implements EntityType {
        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public author setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public author() {
        }

        public static author read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            author entity = new author();
            // A missing name key passes the null from JsonNode.get straight to readSlot.
            entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(author entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Written without a presence check because name is required.
            writer.set("name", IntentUtils.writeSlot(entity.name));
            return writer;
        }

        /**
         * Fills the required slot directly, without a separate setter call.
         */
        public author(Slot<String> name) {
            this.name = name;
        }
    }

    /**
     * Same shape as author: one required String slot under the JSON key "name".
     */
    public static class tag implements EntityType {
        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public tag setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public tag() {
        }

        /**
         * Reads "name" with no has() check, because the slot is required.
         */
        public static tag read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            tag entity = new tag();
            entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(tag entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("name", IntentUtils.writeSlot(entity.name));
            return writer;
        }

        public tag(Slot<String> name) {
            this.name = name;
        }
    }

    /**
     * A third single-slot type with the same shape as author and tag; the class and its field
     * share the word name, and the field is reached as this.name.
     */
    public static class name implements EntityType {

        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public name setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public name() {
        }

        public static name read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            name entity = new name();
            entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            return entity;
        }

        /**
         * Emits only the name key, so write(new name(slot)) yields an object with exactly one key.
         */
        public static ObjectNode write(name entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("name", IntentUtils.writeSlot(entity.name));
            return writer;
        }

        public name(Slot<String> name) {
            this.name = name;
        }
    }

}
