/*
 * Models a dish as an intention entity: a required name slot, an optional tag_type slot and a
 * required entity type of the generic parameter T. read builds an instance from a JSON node. It
 * resolves the entity type through IntentUtils.readEntityType under the label "Dishes" and then
 * fills the slots from keys on the same node. write goes the other way: it starts from the node
 * that IntentUtils.writeEntityType produces and adds the slots to it. The nested classes implement
 * EntityType and can serve as T. Each holds no data, and its static read and write ignore their
 * input.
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

@SuppressWarnings({"all"})
public class Dishes<T extends EntityType> extends IntentionEntity<T, general>{
    
    // Marked @Required, but the no-arg constructor and the entity-type-only constructor both leave
    // it null. write passes this field to writeSlot without checking whether it was ever set.
    @Required
    private Slot<String> name;
    
    // Starts empty rather than null, so write can call isPresent without a null check. read
    // replaces it only when the JSON has a tag_type key.
    private Optional<Slot<String>> tag_type = Optional.empty();
    
    // Returned by entity() and handed by write to IntentUtils.writeEntityType as the base of the
    // output. Of the three constructors, only the no-arg one leaves it null.
    @Required
    private T entity_type;
    
    // Entity type carried by this intention entity.
    @Override
    protected T entity() {
        return this.entity_type;
    }
    
    // Leaves name and entity_type null and tag_type empty, so set both required fields through the
    // setters before calling write.
    public Dishes() {
    }
    
    public Dishes(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }
    
    // Used by read, which sets name straight after construction.
    public Dishes(T entity_type) {
        this.entity_type = entity_type;
    }
    
    @Required
    public Slot<String> getName() {
        return this.name;
    }
    
    // Returns the raw Dishes type, so a chain of setter calls loses the type argument T.
    @Required
    public Dishes setName(Slot<String> name) {
        this.name = name;
        return this;
    }
    
    public Optional<Slot<String>> getTagType() {
        return this.tag_type;
    }
    
    // Wraps the slot with Optional.ofNullable. read also calls this setter, but only when a
    // tag_type key exists.
    public Dishes setTagType(Slot<String> tag_type) {
        this.tag_type = Optional.ofNullable(tag_type);
        return this;
    }
    
    // Returns the same field that entity() returns. setEntityType can replace it after
    // construction, even on an instance built by read.
    @Required
    public T getEntityType() {
        return this.entity_type;
    }
    
    @Required
    public Dishes setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
    
    public static Dishes read(JsonNode reader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is read first, from the whole node rather than from a sub-key, and the
        // optional name is passed through unchanged.
        Dishes __intention_entity = new Dishes(IntentUtils.readEntityType(reader, "Dishes", name));
        // Read without a has check because name is required. If the key is absent, Jackson's get
        // returns null and that null goes to readSlot.
        __intention_entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
        // When this key is missing, tag_type stays empty and write then omits it, so its absence
        // survives a round trip.
        if (reader.has("tag_type")) {
            __intention_entity.setTagType(IntentUtils.readSlot(reader.get("tag_type"), String.class));
        }
        return __intention_entity;
    }
    
    // Mirrors read and uses the same keys. The writer from writeEntityType is the base, and the
    // slots are added to it. The cast throws ClassCastException if that call returns any other
    // JsonNode.
    public static JsonNode write(Dishes __intention_entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(__intention_entity.entity_type);
        __writer.set("name", IntentUtils.writeSlot(__intention_entity.name));
        // An empty tag_type produces no key at all, not a JSON null, which matches the has check
        // in read.
        if (__intention_entity.tag_type.isPresent()) {
            __writer.set("tag_type", IntentUtils.writeSlot(((Slot<String>)__intention_entity.tag_type.get())));
        }
        return __writer;
    }
    
    // Holds no fields. read ignores its node, and write returns a new empty ObjectNode created by
    // the shared IntentUtils.objectMapper.
    public static class tag implements EntityType {
        
        public static tag read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new tag();
        }
        
        public static ObjectNode write(tag __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Follows the same empty pattern as tag, and any keys in the node passed to read are dropped.
    public static class style implements EntityType {
        
        public static style read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new style();
        }
        
        public static ObjectNode write(style __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class prepareTime implements EntityType {
        
        public static prepareTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new prepareTime();
        }
        
        public static ObjectNode write(prepareTime __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class practice implements EntityType {
        
        public static practice read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new practice();
        }
        
        public static ObjectNode write(practice __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Holds no data. The node given to read is never inspected, so a malformed node still yields
    // an instance.
    public static class ingredient implements EntityType {
        
        public static ingredient read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new ingredient();
        }
        
        public static ObjectNode write(ingredient __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class forbidden implements EntityType {
        
        public static forbidden read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new forbidden();
        }
        
        public static ObjectNode write(forbidden __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class effect implements EntityType {
        
        public static effect read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new effect();
        }
        
        public static ObjectNode write(effect __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class cookTime implements EntityType {
        
        public static cookTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new cookTime();
        }
        
        public static ObjectNode write(cookTime __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Like the other nested types, its write never reads its argument, so passing null still
    // returns an empty object.
    public static class cookSkill implements EntityType {
        
        public static cookSkill read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new cookSkill();
        }
        
        public static ObjectNode write(cookSkill __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
