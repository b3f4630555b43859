/*
 * Maps a short-video intent to and from JSON. read resolves the entity type through
 * IntentUtils.readEntityType with the class name and the caller's hint, then fills up to four
 * optional slots from whichever keys are present. write adds only the present slots back onto the
 * node for the entity type. Two slots hold strings, while content_provider holds
 * Miai.ContentProvider and features holds VideoFeature; each target class is handed to readSlot.
 * The nested content type is an EntityType with four optional string slots that follows the same
 * read-if-present, write-if-present pattern.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class ShortVideo<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<Miai.ContentProvider>> content_provider = Optional.empty();
    @Required
    private T entity_type;
    private Optional<Slot<String>> keyword_tag = Optional.empty();
    private Optional<Slot<VideoFeature>> features = Optional.empty();
    private Optional<Slot<String>> trunk_query = Optional.empty();

    public ShortVideo() {
    }

    public static ShortVideo read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The resolved type goes into the constructor, so it exists before any slot is set; for
        // example, a node holding only keyword_tag leaves getTrunkQuery(), getContentProvider()
        // and getFeatures() empty.
        ShortVideo result = new ShortVideo(IntentUtils.readEntityType(reader, "ShortVideo", entityType));
        if (reader.has("trunk_query")) {
            result.setTrunkQuery(IntentUtils.readSlot(reader.get("trunk_query"), String.class));
        }
        if (reader.has("keyword_tag")) {
            result.setKeywordTag(IntentUtils.readSlot(reader.get("keyword_tag"), String.class));
        }
        if (reader.has("content_provider")) {
            // The non-string slots pass their own class to readSlot, so the same helper serves
            // both enum-like and string values.
            result.setContentProvider(IntentUtils.readSlot(reader.get("content_provider"), Miai.ContentProvider.class));
        }
        if (reader.has("features")) {
            result.setFeatures(IntentUtils.readSlot(reader.get("features"), VideoFeature.class));
        }
        return result;
    }

    public static JsonNode write(ShortVideo value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Throws ClassCastException if writeEntityType returns a node that is not an ObjectNode.
        // Slot keys are then added in the order read checks them: trunk_query, keyword_tag,
        // content_provider, features.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.trunk_query.isPresent()) {
            writer.put("trunk_query", IntentUtils.writeSlot((Slot) value.trunk_query.get()));
        }
        if (value.keyword_tag.isPresent()) {
            writer.put("keyword_tag", IntentUtils.writeSlot((Slot) value.keyword_tag.get()));
        }
        if (value.content_provider.isPresent()) {
            writer.put("content_provider", IntentUtils.writeSlot((Slot) value.content_provider.get()));
        }
        if (value.features.isPresent()) {
            writer.put("features", IntentUtils.writeSlot((Slot) value.features.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // Returns the stored type, which is null after the no-arg constructor until setEntityType
        // is called.
        return this.entity_type;
    }

    public Optional<Slot<Miai.ContentProvider>> getContentProvider() {
        return this.content_provider;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<VideoFeature>> getFeatures() {
        return this.features;
    }

    public Optional<Slot<String>> getKeywordTag() {
        return this.keyword_tag;
    }

    public Optional<Slot<String>> getTrunkQuery() {
        return this.trunk_query;
    }

    public ShortVideo setContentProvider(Slot<Miai.ContentProvider> value) {
        this.content_provider = Optional.ofNullable(value);
        return this;
    }

    @Required
    public ShortVideo setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public ShortVideo setFeatures(Slot<VideoFeature> value) {
        this.features = Optional.ofNullable(value);
        return this;
    }

    public ShortVideo setKeywordTag(Slot<String> value) {
        this.keyword_tag = Optional.ofNullable(value);
        return this;
    }

    public ShortVideo setTrunkQuery(Slot<String> value) {
        this.trunk_query = Optional.ofNullable(value);
        return this;
    }

    /**
     * read uses this constructor; every optional slot still starts empty.
     */
    public ShortVideo(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * An entity type with four optional string slots and no required fields, so an empty node
     * reads into an instance that writes back as {}.
     */
    public static class content implements EntityType {
        private Optional<Slot<String>> category = Optional.empty();
        private Optional<Slot<String>> keyword = Optional.empty();
        private Optional<Slot<String>> tag = Optional.empty();
        private Optional<Slot<String>> type = Optional.empty();

        /**
         * Keys are checked in the order category, tag, keyword, type, which differs from the field
         * declaration order; write follows this same order.
         */
        public static content read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            content result = new content();
            if (reader.has("category")) {
                result.setCategory(IntentUtils.readSlot(reader.get("category"), String.class));
            }
            if (reader.has("tag")) {
                result.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
            }
            if (reader.has("keyword")) {
                result.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
            }
            if (reader.has("type")) {
                result.setType(IntentUtils.readSlot(reader.get("type"), String.class));
            }
            return result;
        }

        public static ObjectNode write(content value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Builds a new ObjectNode rather than calling writeEntityType, because this class is
            // itself the entity type being written.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (value.category.isPresent()) {
                writer.put("category", IntentUtils.writeSlot(value.category.get()));
            }
            if (value.tag.isPresent()) {
                writer.put("tag", IntentUtils.writeSlot(value.tag.get()));
            }
            if (value.keyword.isPresent()) {
                writer.put("keyword", IntentUtils.writeSlot(value.keyword.get()));
            }
            if (value.type.isPresent()) {
                writer.put("type", IntentUtils.writeSlot(value.type.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getCategory() {
            return this.category;
        }

        public Optional<Slot<String>> getKeyword() {
            return this.keyword;
        }

        public Optional<Slot<String>> getTag() {
            return this.tag;
        }

        public Optional<Slot<String>> getType() {
            return this.type;
        }

        /**
         * Each setter replaces the whole Optional, so a second call overwrites the earlier slot;
         * it returns this so calls can be chained.
         */
        public content setCategory(Slot<String> value) {
            this.category = Optional.ofNullable(value);
            return this;
        }

        public content setKeyword(Slot<String> value) {
            this.keyword = Optional.ofNullable(value);
            return this;
        }

        public content setTag(Slot<String> value) {
            this.tag = Optional.ofNullable(value);
            return this;
        }

        public content setType(Slot<String> value) {
            this.type = Optional.ofNullable(value);
            return this;
        }
    }
}
