/*
 * Converts an estate-service entity between JSON and a typed object made of an entity type plus
 * four optional slots. Those slots are name, area, and typed Miai.City and Miai.District slots for
 * city and district. read resolves the entity type through readEntityType and passes it to the
 * constructor, then sets each slot whose key is present. write starts from the node that
 * writeEntityType returns for the stored type and adds each present slot. The three nested classes
 * implement EntityType and carry no fields.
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

public class EstateService<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Carries no fields: read ignores the reader and write returns an empty object node. rent and
     * purchase have exactly the same shape.
     */
    public static class evaluation implements EntityType {
        public static EstateService.evaluation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EstateService.evaluation();
        }

        public static ObjectNode write(EstateService.evaluation entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class rent implements EntityType {
        public static EstateService.rent read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EstateService.rent();
        }

        public static ObjectNode write(EstateService.rent entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class purchase implements EntityType {
        public static EstateService.purchase read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new EstateService.purchase();
        }

        public static ObjectNode write(EstateService.purchase entityClass) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Unlike EntityFeature, name is optional here: it is read only when its key exists, and no
     * slot is set unconditionally.
     */
    public static EstateService read(JsonNode reader, Optional<String> substate) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type comes first because the constructor takes it; "EstateService" and
        // substate are passed along to readEntityType.
        EstateService entity = new EstateService(IntentUtils.<EntityType>readEntityType(reader, "EstateService", substate));
        if (reader.has("name")) {
            entity.setName(IntentUtils.<String>readSlot(reader.get("name"), String.class));
        }

        if (reader.has("city")) {
            // city and district are read as Miai.City and Miai.District, not as strings, so their
            // slots carry those types.
            entity.setCity(IntentUtils.<Miai.City>readSlot(reader.get("city"), Miai.City.class));
        }

        if (reader.has("district")) {
            entity.setDistrict(IntentUtils.<Miai.District>readSlot(reader.get("district"), Miai.District.class));
        }

        if (reader.has("area")) {
            entity.setArea(IntentUtils.<String>readSlot(reader.get("area"), String.class));
        }

        return entity;
    }

    public static JsonNode write(EstateService entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The node from writeEntityType is the base for every key added below; the cast requires
        // it to be an ObjectNode.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Because name is an Optional here, it is checked like the other slots. A fresh instance
        // with only a type writes just the node from writeEntityType.
        if (entity.name.isPresent()) {
            writer.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }

        if (entity.city.isPresent()) {
            writer.set("city", IntentUtils.writeSlot((Slot) entity.city.get()));
        }

        if (entity.district.isPresent()) {
            writer.set("district", IntentUtils.writeSlot((Slot) entity.district.get()));
        }

        if (entity.area.isPresent()) {
            writer.set("area", IntentUtils.writeSlot((Slot) entity.area.get()));
        }

        return writer;
    }

    /**
     * Set by a constructor or by setEntityType. Returned by entity() and getEntityType, and passed
     * to writeEntityType by write.
     */
    @Required
    private T entity_type;
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<Miai.District>> district = Optional.empty();
    private Optional<Slot<String>> area = Optional.empty();

    /**
     * Leaves entity_type null until setEntityType is called; read uses the one-argument
     * constructor instead.
     */
    public EstateService() {
    }

    public EstateService(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    protected T entity() {
        // Returns the stored entity_type, the same object getEntityType returns.
        return this.entity_type;
    }

    public Optional<Slot<String>> getArea() {
        return this.area;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    public Optional<Slot<Miai.District>> getDistrict() {
        return this.district;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public EstateService setArea(Slot<String> area) {
        this.area = Optional.ofNullable(area);
        return this;
    }

    public EstateService setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    public EstateService setDistrict(Slot<Miai.District> district) {
        this.district = Optional.ofNullable(district);
        return this;
    }

    @Required
    public EstateService setEntityType(T entity_type) {
        // Stored as given, without wrapping, because entity_type is a plain required field rather
        // than an Optional.
        this.entity_type = entity_type;
        return this;
    }

    public EstateService setName(Slot<String> name) {
        // Wraps with Optional.ofNullable like the other slot setters here, unlike
        // EntityFeature.setName, which stores the slot bare.
        this.name = Optional.ofNullable(name);
        return this;
    }
}
