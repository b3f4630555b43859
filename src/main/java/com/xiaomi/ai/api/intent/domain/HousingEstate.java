/*
 * Models a housing-estate intent entity as a required entity type T plus four optional slots
 * (name, city, district, area), converted to and from Jackson JSON trees. The static read builds
 * the object from the type that IntentUtils.readEntityType resolves, then fills each slot whose
 * key is present. The static write starts from the node IntentUtils.writeEntityType returns and
 * adds only the slots that are set. The nested classes are the candidate entity types and carry no
 * data of their own. Slots live in Optional fields that start empty, so an unset slot and a slot
 * cleared with null look the same to write.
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

/**
 * Generic in the entity type so one holder serves every nested marker class; the second type
 * argument to IntentionEntity is fixed to general.
 */
public class HousingEstate<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Each slot starts as Optional.empty() rather than null, so write can test isPresent() without
     * null checks; the setters keep this invariant by wrapping with ofNullable.
     */
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<Miai.District>> district = Optional.empty();
    private Optional<Slot<String>> area = Optional.empty();

    /**
     * Leaves entity_type null; callers using this constructor must call setEntityType before
     * write, which reads entity_type directly.
     */
    public HousingEstate() {}

    @Required
    private T entity_type;

    public HousingEstate(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Supplies IntentionEntity's hook with the same field getEntityType returns, so both views of
     * the type stay in step.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    public Optional<Slot<Miai.District>> getDistrict() {
        return this.district;
    }

    public Optional<Slot<String>> getArea() {
        return this.area;
    }

    /**
     * Returns this for chaining; the return type is the raw HousingEstate, so a chained call loses
     * the type argument T.
     */
    @Required
    public HousingEstate setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Passing null clears the slot to empty, so a later write omits the "name" key instead of
     * writing a null.
     */
    public HousingEstate setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    /**
     * The slot is typed as Miai.City, and read parses the "city" key with that same class, so the
     * two must be changed together.
     */
    public HousingEstate setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    public HousingEstate setDistrict(Slot<Miai.District> district) {
        this.district = Optional.ofNullable(district);
        return this;
    }

    public HousingEstate setArea(Slot<String> area) {
        this.area = Optional.ofNullable(area);
        return this;
    }

    /**
     * Marker type with no fields: read ignores the reader and returns a new instance, and write
     * always returns an empty object node. Every sibling class below follows the same pattern.
     */
    public static class community implements EntityType {

        public static community read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            community entity = new community();
            return entity;
        }

        public static ObjectNode write(community entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class communityProperty implements EntityType {

        public static communityProperty read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            communityProperty entity = new communityProperty();
            return entity;
        }

        public static ObjectNode write(communityProperty entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class communitySupporting implements EntityType {

        public static communitySupporting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            communitySupporting entity = new communitySupporting();
            return entity;
        }

        public static ObjectNode write(communitySupporting entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class developer implements EntityType {

        public static developer read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            developer entity = new developer();
            return entity;
        }

        public static ObjectNode write(developer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Carries no fields, so any keys in the reader passed to its read are dropped and its write
     * yields an empty object.
     */
    public static class dateBuilt implements EntityType {

        public static dateBuilt read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dateBuilt entity = new dateBuilt();
            return entity;
        }

        public static ObjectNode write(dateBuilt entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class info implements EntityType {

        public static info read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            info entity = new info();
            return entity;
        }

        public static ObjectNode write(info entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class intro implements EntityType {

        public static intro read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            intro entity = new intro();
            return entity;
        }

        public static ObjectNode write(intro entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class numberBuildings implements EntityType {

        public static numberBuildings read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            numberBuildings entity = new numberBuildings();
            return entity;
        }

        public static ObjectNode write(numberBuildings entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class price implements EntityType {

        public static price read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            price entity = new price();
            return entity;
        }

        public static ObjectNode write(price entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class address implements EntityType {

        public static address read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            address entity = new address();
            return entity;
        }

        public static ObjectNode write(address entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class communityType implements EntityType {

        public static communityType read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            communityType entity = new communityType();
            return entity;
        }

        public static ObjectNode write(communityType entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class questionAnswer implements EntityType {

        public static questionAnswer read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            questionAnswer entity = new questionAnswer();
            return entity;
        }

        public static ObjectNode write(questionAnswer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Builds the entity in two steps: the type first, via IntentUtils.readEntityType with the
     * literal "HousingEstate" and defaultValue, then each optional slot. An absent key leaves its
     * slot empty; for example, input holding only "name" and "city" yields empty district and
     * area, and a later write emits neither key. Exceptions from the helpers reach the caller
     * unchanged, since nothing here catches them.
     */
    public static HousingEstate read(JsonNode reader, Optional<String> defaultValue) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        HousingEstate entity = new HousingEstate(IntentUtils.readEntityType(reader, "HousingEstate", defaultValue));
        if (reader.has("name")) {
            // The class passed to readSlot decides how the slot value is parsed: String here, then
            // Miai.City, Miai.District and String again for the next three keys.
            entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
        }
        if (reader.has("city")) {
            entity.setCity(IntentUtils.readSlot(reader.get("city"), Miai.City.class));
        }
        if (reader.has("district")) {
            entity.setDistrict(IntentUtils.readSlot(reader.get("district"), Miai.District.class));
        }
        if (reader.has("area")) {
            entity.setArea(IntentUtils.readSlot(reader.get("area"), String.class));
        }
        return entity;
    }

    /**
     * Reverse of read. The cast assumes writeEntityType returns an ObjectNode; any other node type
     * fails with ClassCastException. Slots are then added in a fixed order (name, city, district,
     * area), which is also their key order in the output because ObjectNode keeps insertion order.
     */
    public static JsonNode write(HousingEstate entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.name.isPresent()) {
            // put replaces any same-named key already placed by writeEntityType, so a slot key
            // wins over an entity-type key of the same name.
            writer.put("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        if (entity.city.isPresent()) {
            writer.put("city", IntentUtils.writeSlot((Slot) entity.city.get()));
        }
        if (entity.district.isPresent()) {
            writer.put("district", IntentUtils.writeSlot((Slot) entity.district.get()));
        }
        if (entity.area.isPresent()) {
            writer.put("area", IntentUtils.writeSlot((Slot) entity.area.get()));
        }
        return writer;
    }
}
