/*
 * Converts an intent entity between Jackson JSON trees and a typed Java object. The static read
 * resolves the entity type first through IntentUtils.readEntityType and passes it to the
 * constructor. It then sets name without a check and sets each of six optional string slots only
 * when its key is in the node. The static write reverses this: it starts from the node that
 * writeEntityType builds for the stored type, then adds name and each present optional slot. The
 * nested classes implement EntityType, so they can serve as T, and each has its own static read
 * and write pair. Some carry no fields, some one prefix slot, and one a required property slot.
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
 * T is the concrete entity type kept in entity_type and handed back by entity(); the second type
 * argument to IntentionEntity is fixed to general.
 */
public class EntityFeature<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Carries no fields: read ignores the reader, and write adds no keys to the writer from
     * objectMapper.createObjectNode(). meaning, groupSentence, source, emotionalColor, synonymAntonym, modifier,
     * property, antonym and synonym have the same shape.
     */
    public static class pinyin implements EntityType {
        public static EntityFeature.pinyin read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.pinyin();
        }

        public static ObjectNode write(EntityFeature.pinyin entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class meaning implements EntityType {
        public static EntityFeature.meaning read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.meaning();
        }

        public static ObjectNode write(EntityFeature.meaning entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Holds one optional prefix slot. tongyin, structure, groupWords, wordTroke and wordRadical
     * repeat this exact shape, so a change to prefix handling here must be repeated in each of
     * those to keep them consistent.
     */
    public static class strokeOrders implements EntityType {
        /**
         * Starts empty, so an instance from the implicit constructor, or one read from JSON
         * without a prefix key, writes as an empty object.
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public static EntityFeature.strokeOrders read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.strokeOrders entityClass = new EntityFeature.strokeOrders();
            // The has check keeps a missing key missing: with {} as input, setPrefix is never
            // called and prefix stays as Optional.empty().
            if (reader.has("prefix")) {
                entityClass.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
            }

            return entityClass;
        }

        public static ObjectNode write(EntityFeature.strokeOrders entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Writing prefix only when present mirrors read. Reading {"prefix": ...} and writing
            // it back gives a node with just that key, and reading {} gives {}. Any other key in
            // the input is ignored by read and so is not written back.
            if (entityClass.prefix.isPresent()) {
                writer.set("prefix", IntentUtils.writeSlot(entityClass.prefix.get()));
            }

            return writer;
        }

        /**
         * Returns the stored Optional itself rather than a bare slot, so callers test isPresent
         * before get, as write does.
         */
        public Optional<Slot<String>> getPrefix() {
            return this.prefix;
        }

        /**
         * Wraps the slot with Optional.ofNullable and returns this, so calls can be chained.
         */
        public EntityFeature.strokeOrders setPrefix(Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }
    }

    public static class groupSentence implements EntityType {
        public static EntityFeature.groupSentence read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.groupSentence();
        }

        public static ObjectNode write(EntityFeature.groupSentence entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class source implements EntityType {
        public static EntityFeature.source read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.source();
        }

        public static ObjectNode write(EntityFeature.source entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Same prefix-only shape as strokeOrders, using the same prefix key in both read and write.
     */
    public static class tongyin implements EntityType {
        private Optional<Slot<String>> prefix = Optional.empty();

        public static EntityFeature.tongyin read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.tongyin entityClass = new EntityFeature.tongyin();
            if (reader.has("prefix")) {
                entityClass.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
            }

            return entityClass;
        }

        /**
         * Builds a fresh object node and adds prefix only when it is set; no other key is ever
         * written.
         */
        public static ObjectNode write(EntityFeature.tongyin entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entityClass.prefix.isPresent()) {
                writer.set("prefix", IntentUtils.writeSlot(entityClass.prefix.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getPrefix() {
            return this.prefix;
        }

        public EntityFeature.tongyin setPrefix(Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }
    }

    /**
     * Same prefix-only shape as strokeOrders; read and write use only the prefix key.
     */
    public static class structure implements EntityType {
        private Optional<Slot<String>> prefix = Optional.empty();

        public static EntityFeature.structure read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.structure entityClass = new EntityFeature.structure();
            if (reader.has("prefix")) {
                entityClass.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
            }

            return entityClass;
        }

        public static ObjectNode write(EntityFeature.structure entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entityClass.prefix.isPresent()) {
                writer.set("prefix", IntentUtils.writeSlot(entityClass.prefix.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getPrefix() {
            return this.prefix;
        }

        public EntityFeature.structure setPrefix(Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }
    }

    public static class emotionalColor implements EntityType {
        public static EntityFeature.emotionalColor read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.emotionalColor();
        }

        public static ObjectNode write(EntityFeature.emotionalColor entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class synonymAntonym implements EntityType {
        public static EntityFeature.synonymAntonym read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.synonymAntonym();
        }

        public static ObjectNode write(EntityFeature.synonymAntonym entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class modifier implements EntityType {
        public static EntityFeature.modifier read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.modifier();
        }

        public static ObjectNode write(EntityFeature.modifier entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class property implements EntityType {
        public static EntityFeature.property read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.property();
        }

        public static ObjectNode write(EntityFeature.property entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Unlike the other nested types, it holds a single property slot with no Optional wrapper, and
     * neither read nor write checks whether it is present.
     */
    public static class wordInAnIdiomMeaning implements EntityType {
        @Required
        private Slot<String> property;

        /**
         * Leaves property null until setProperty or the one-argument constructor assigns it; read
         * relies on this constructor and then calls setProperty.
         */
        public wordInAnIdiomMeaning() {
        }

        public wordInAnIdiomMeaning(Slot<String> property) {
            this.property = property;
        }

        public static EntityFeature.wordInAnIdiomMeaning read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.wordInAnIdiomMeaning entityClass = new EntityFeature.wordInAnIdiomMeaning();
            // Reads property without a has check. When the key is missing, Jackson's get returns
            // null, and that null is what readSlot receives.
            entityClass.setProperty(IntentUtils.<String>readSlot(reader.get("property"), String.class));
            return entityClass;
        }

        public static ObjectNode write(EntityFeature.wordInAnIdiomMeaning entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Writes the property key every time, so the output always contains it, whatever
            // writeSlot produces for the stored slot.
            writer.set("property", IntentUtils.writeSlot(entityClass.property));
            return writer;
        }

        @Required
        public Slot<String> getProperty() {
            return this.property;
        }

        @Required
        public EntityFeature.wordInAnIdiomMeaning setProperty(Slot<String> property) {
            // Stores the slot as given, with no Optional wrapping, because the field is a plain
            // Slot.
            this.property = property;
            return this;
        }
    }

    /**
     * Same prefix-only shape as strokeOrders; an absent prefix key on input leads to an empty
     * object on output.
     */
    public static class groupWords implements EntityType {
        private Optional<Slot<String>> prefix = Optional.empty();

        public static EntityFeature.groupWords read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.groupWords entityClass = new EntityFeature.groupWords();
            if (reader.has("prefix")) {
                entityClass.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
            }

            return entityClass;
        }

        public static ObjectNode write(EntityFeature.groupWords entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entityClass.prefix.isPresent()) {
                writer.set("prefix", IntentUtils.writeSlot(entityClass.prefix.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getPrefix() {
            return this.prefix;
        }

        public EntityFeature.groupWords setPrefix(Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }
    }

    public static class antonym implements EntityType {
        public static EntityFeature.antonym read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.antonym();
        }

        public static ObjectNode write(EntityFeature.antonym entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class synonym implements EntityType {
        public static EntityFeature.synonym read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EntityFeature.synonym();
        }

        public static ObjectNode write(EntityFeature.synonym entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Same prefix-only shape as strokeOrders; read and write use only the prefix key.
     */
    public static class wordTroke implements EntityType {
        private Optional<Slot<String>> prefix = Optional.empty();

        public static EntityFeature.wordTroke read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.wordTroke entityClass = new EntityFeature.wordTroke();
            if (reader.has("prefix")) {
                entityClass.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
            }

            return entityClass;
        }

        public static ObjectNode write(EntityFeature.wordTroke entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entityClass.prefix.isPresent()) {
                writer.set("prefix", IntentUtils.writeSlot(entityClass.prefix.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getPrefix() {
            return this.prefix;
        }

        public EntityFeature.wordTroke setPrefix(Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }
    }

    /**
     * Same prefix-only shape as strokeOrders; read and write use only the prefix key.
     */
    public static class wordRadical implements EntityType {
        private Optional<Slot<String>> prefix = Optional.empty();

        public static EntityFeature.wordRadical read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            EntityFeature.wordRadical entityClass = new EntityFeature.wordRadical();
            if (reader.has("prefix")) {
                entityClass.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
            }

            return entityClass;
        }

        public static ObjectNode write(EntityFeature.wordRadical entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entityClass.prefix.isPresent()) {
                writer.set("prefix", IntentUtils.writeSlot(entityClass.prefix.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getPrefix() {
            return this.prefix;
        }

        public EntityFeature.wordRadical setPrefix(Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }
    }

    /**
     * The order matters only for the type: the constructor needs the entity type, so it is
     * resolved before any slot is set. The slot setters after that are independent of each other.
     */
    public static EntityFeature read(JsonNode reader, Optional<String> substate) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // readEntityType gets the whole node, the class name as a string and substate, and returns
        // an EntityType. The raw EntityFeature type lets that value be passed to the constructor
        // whatever T is.
        EntityFeature entity = new EntityFeature(IntentUtils.<EntityType>readEntityType(reader, "EntityFeature", substate));
        // name is read with no has check, unlike the keys that follow, so a missing name key sends
        // the null from reader.get to readSlot.
        entity.setName(IntentUtils.<String>readSlot(reader.get("name"), String.class));
        // Each optional key is guarded in the same way. For example, input with only name and
        // prefix calls setName and setPrefix, while dictionary_type, entity_pinyin, query_pinyin,
        // property and entity_transform keep their empty initial values.
        if (reader.has("dictionary_type")) {
            entity.setDictionaryType(IntentUtils.<String>readSlot(reader.get("dictionary_type"), String.class));
        }

        if (reader.has("prefix")) {
            entity.setPrefix(IntentUtils.<String>readSlot(reader.get("prefix"), String.class));
        }

        if (reader.has("entity_pinyin")) {
            entity.setEntityPinyin(IntentUtils.<String>readSlot(reader.get("entity_pinyin"), String.class));
        }

        if (reader.has("query_pinyin")) {
            entity.setQueryPinyin(IntentUtils.<String>readSlot(reader.get("query_pinyin"), String.class));
        }

        if (reader.has("property")) {
            entity.setProperty(IntentUtils.<String>readSlot(reader.get("property"), String.class));
        }

        if (reader.has("entity_transform")) {
            entity.setEntityTransform(IntentUtils.<String>readSlot(reader.get("entity_transform"), String.class));
        }

        return entity;
    }

    public static JsonNode write(EntityFeature entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Every later key is added onto the node that writeEntityType returns. The cast means that
        // node must be an ObjectNode, or a ClassCastException is thrown here.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // name is written with no presence check, matching read, which also sets it without a has
        // check.
        writer.set("name", IntentUtils.writeSlot(entity.name));
        if (entity.dictionary_type.isPresent()) {
            // The (Slot) casts are needed because entity has the raw EntityFeature type. Its
            // Optional fields are therefore raw, and get() returns Object. name needs no cast
            // because its raw type is already Slot.
            writer.set("dictionary_type", IntentUtils.writeSlot((Slot) entity.dictionary_type.get()));
        }

        if (entity.prefix.isPresent()) {
            writer.set("prefix", IntentUtils.writeSlot((Slot) entity.prefix.get()));
        }

        if (entity.entity_pinyin.isPresent()) {
            writer.set("entity_pinyin", IntentUtils.writeSlot((Slot) entity.entity_pinyin.get()));
        }

        if (entity.query_pinyin.isPresent()) {
            writer.set("query_pinyin", IntentUtils.writeSlot((Slot) entity.query_pinyin.get()));
        }

        if (entity.property.isPresent()) {
            writer.set("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }

        if (entity.entity_transform.isPresent()) {
            writer.set("entity_transform", IntentUtils.writeSlot((Slot) entity.entity_transform.get()));
        }

        return writer;
    }

    /**
     * Set by a constructor or by setEntityType. Read by entity(), getEntityType, and write, which
     * passes it to writeEntityType.
     */
    @Required
    private T entity_type;
    @Required
    private Slot<String> name;
    /**
     * The optional fields start empty, so a new instance with only type and name set writes just
     * the entity type's node plus name.
     */
    private Optional<Slot<String>> dictionary_type = Optional.empty();
    private Optional<Slot<String>> prefix = Optional.empty();
    private Optional<Slot<String>> entity_pinyin = Optional.empty();
    private Optional<Slot<String>> query_pinyin = Optional.empty();
    private Optional<Slot<String>> property = Optional.empty();
    private Optional<Slot<String>> entity_transform = Optional.empty();

    /**
     * Leaves both entity_type and name null; read never uses this constructor, because it always
     * supplies the type.
     */
    public EntityFeature() {
    }

    public EntityFeature(T entity_type) {
        this.entity_type = entity_type;
    }

    public EntityFeature(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    /**
     * Returns the same stored object as getEntityType; nothing is copied or built here.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDictionaryType() {
        return this.dictionary_type;
    }

    public Optional<Slot<String>> getEntityPinyin() {
        return this.entity_pinyin;
    }

    public Optional<Slot<String>> getEntityTransform() {
        return this.entity_transform;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getPrefix() {
        return this.prefix;
    }

    public Optional<Slot<String>> getProperty() {
        return this.property;
    }

    public Optional<Slot<String>> getQueryPinyin() {
        return this.query_pinyin;
    }

    public EntityFeature setDictionaryType(Slot<String> dictionary_type) {
        // Like every optional setter in this class, it wraps the argument with Optional.ofNullable
        // and returns this for chaining.
        this.dictionary_type = Optional.ofNullable(dictionary_type);
        return this;
    }

    public EntityFeature setEntityPinyin(Slot<String> entity_pinyin) {
        this.entity_pinyin = Optional.ofNullable(entity_pinyin);
        return this;
    }

    public EntityFeature setEntityTransform(Slot<String> entity_transform) {
        this.entity_transform = Optional.ofNullable(entity_transform);
        return this;
    }

    @Required
    public EntityFeature setEntityType(T entity_type) {
        // Stores the type as given; write later passes this value straight to writeEntityType.
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public EntityFeature setName(Slot<String> name) {
        // Stored as a bare slot, not wrapped, because name is required and write emits it every
        // time.
        this.name = name;
        return this;
    }

    public EntityFeature setPrefix(Slot<String> prefix) {
        this.prefix = Optional.ofNullable(prefix);
        return this;
    }

    public EntityFeature setProperty(Slot<String> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    public EntityFeature setQueryPinyin(Slot<String> query_pinyin) {
        this.query_pinyin = Optional.ofNullable(query_pinyin);
        return this;
    }
}
