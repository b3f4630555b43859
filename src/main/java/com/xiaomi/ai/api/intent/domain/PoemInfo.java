/*
 * Models poem information: a required entity type and a required name slot, plus five optional
 * string slots (poet, dynasty, verse, type, property), converted to and from a Jackson JSON
 * object. read resolves the entity type from the whole input, then reads name unconditionally and
 * reads the optional slots only when their keys exist. write starts from the entity type's JSON,
 * sets name, then adds each present optional slot to the same node. The four nested classes are
 * field-less EntityType implementations that can fill the type parameter, and entity() returns the
 * stored entity type.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class PoemInfo<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Field-less entity type. Like the three below it, read ignores the node and returns a new
     * instance, and write returns an empty ObjectNode, so it contributes no keys when written.
     */
    public static class poet implements EntityType {
        public static PoemInfo.poet read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new PoemInfo.poet();
        }

        public static ObjectNode write(PoemInfo.poet entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class meaning implements EntityType {
        public static PoemInfo.meaning read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new PoemInfo.meaning();
        }

        public static ObjectNode write(PoemInfo.meaning entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * A nested type named dynasty coexists with the dynasty field because Java keeps type and
     * field names in separate namespaces; in type positions such as PoemInfo.dynasty it names this
     * class.
     */
    public static class dynasty implements EntityType {
        public static PoemInfo.dynasty read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new PoemInfo.dynasty();
        }

        public static ObjectNode write(PoemInfo.dynasty entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class appreciation implements EntityType {
        public static PoemInfo.appreciation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new PoemInfo.appreciation();
        }

        public static ObjectNode write(PoemInfo.appreciation entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /** 诗人 */
    private Optional<Slot<String>> poet = Optional.empty();

    /** 历史名 */
    private Optional<Slot<String>> dynasty = Optional.empty();

    /** 句子 */
    private Optional<Slot<String>> verse = Optional.empty();

    /** 体裁 */
    private Optional<Slot<String>> type = Optional.empty();

    /** 属性描述 */
    private Optional<Slot<String>> property = Optional.empty();

    /** 实体类型 */
    @Required
    private T entity_type;

    /** 名称 */
    @Required
    private Slot<String> name;

    public PoemInfo() {
    }

    public static PoemInfo read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Uses the generic constructor with the resolved entity type, passing "PoemInfo" and
        // domain to readEntityType; name is not yet set at this point.
        PoemInfo entity = new PoemInfo<>(IntentUtils.readEntityType(reader, "PoemInfo", domain));

        // name is required, so it is read with no has() check. When the key is absent, Jackson's
        // get returns null and readSlot receives that null.
        entity.setName(IntentUtils.readSlot(reader.get("name"),
                String.class));

        if (reader.has("poet")) {
            entity.setPoet(IntentUtils.readSlot(reader.get("poet"),
                                                                 String.class));
        }

        if (reader.has("dynasty")) {
            entity.setDynasty(IntentUtils.readSlot(reader.get("dynasty"),
                                                                   String.class));
        }

        if (reader.has("verse")) {
            entity.setVerse(IntentUtils.readSlot(reader.get("verse"),
                                                                  String.class));
        }

        if (reader.has("type")) {
            entity.setType(IntentUtils.readSlot(reader.get("type"),
                                                                 String.class));
        }

        if (reader.has("property")) {
            entity.setProperty(IntentUtils.readSlot(reader.get("property"),
                                                                     String.class));
        }

        return entity;
    }

    public static ObjectNode write(PoemInfo entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast assumes writeEntityType yields an ObjectNode. name and the optional slots are
        // then set on that node, and set replaces any same-named key from the entity type's
        // output.
        ObjectNode writer = (ObjectNode)(IntentUtils.writeEntityType(entity.entity_type));

        // Written without a presence check: name must have been set, through read, setName or the
        // two-argument constructor, before write is called.
        writer.set("name", IntentUtils.writeSlot(entity.name));

        if (entity.poet.isPresent()) {
            // The (Slot) cast is needed because the raw PoemInfo parameter makes get() return
            // Object.
            writer.set("poet", IntentUtils.writeSlot((Slot) entity.poet.get()));
        }

        if (entity.dynasty.isPresent()) {
            writer.set("dynasty", IntentUtils.writeSlot((Slot) entity.dynasty.get()));
        }

        if (entity.verse.isPresent()) {
            writer.set("verse", IntentUtils.writeSlot((Slot) entity.verse.get()));
        }

        if (entity.type.isPresent()) {
            writer.set("type", IntentUtils.writeSlot((Slot) entity.type.get()));
        }

        if (entity.property.isPresent()) {
            writer.set("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }

        return writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T entity() {
        // Returns the stored entity_type rather than a new general, so it is null if neither a
        // constructor argument nor setEntityType supplied one.
        return this.entity_type;
    }

    public Optional<Slot<String>> getDynasty() {
        return this.dynasty;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getPoet() {
        return this.poet;
    }

    public Optional<Slot<String>> getProperty() {
        return this.property;
    }

    public Optional<Slot<String>> getType() {
        return this.type;
    }

    public Optional<Slot<String>> getVerse() {
        return this.verse;
    }

    public PoemInfo setDynasty(Slot<String> value) {
        this.dynasty = Optional.ofNullable(value);
        return this;
    }

    @Required
    public PoemInfo setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    @Required
    public PoemInfo setName(Slot<String> value) {
        this.name = value;
        return this;
    }

    public PoemInfo setPoet(Slot<String> value) {
        this.poet = Optional.ofNullable(value);
        return this;
    }

    public PoemInfo setProperty(Slot<String> value) {
        this.property = Optional.ofNullable(value);
        return this;
    }

    public PoemInfo setType(Slot<String> value) {
        this.type = Optional.ofNullable(value);
        return this;
    }

    public PoemInfo setVerse(Slot<String> value) {
        this.verse = Optional.ofNullable(value);
        return this;
    }

    /**
     * Fills both required members; the one-argument form below sets only the entity type and
     * leaves name null until setName is called.
     */
    public PoemInfo(T entityType, Slot<String> name) {
        this.entity_type = entityType;
        this.name = name;
    }

    public PoemInfo(T entityType) {
        this.entity_type = entityType;
    }
}
