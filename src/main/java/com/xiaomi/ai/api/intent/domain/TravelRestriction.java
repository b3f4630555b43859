/*
 * Models a travel restriction intent whose location, datetime and plate-number slots are all
 * required, and converts it to and from Jackson JSON trees. The static read resolves the entity
 * type via IntentUtils under the name "TravelRestriction" and then reads the three slots. The
 * static write starts from IntentUtils.writeEntityType and adds the slots back. Among the nested
 * entity types only restrictNumber holds data, an integer slot under the key "name"; the rest are
 * empty markers.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.JsonNode;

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

public class TravelRestriction<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Stateless marker: read ignores the node and write yields an empty object. whyNot, whichCity,
     * whenRestrict, region, plateNumber, outer, deduction and city behave identically.
     */
    public static class writeNumber implements EntityType {

        public static writeNumber read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new writeNumber();
        }

        public static ObjectNode write(writeNumber entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class whyNot implements EntityType {

        public static whyNot read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new whyNot();
        }

        public static ObjectNode write(whyNot entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class whichCity implements EntityType {

        public static whichCity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new whichCity();
        }

        public static ObjectNode write(whichCity entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class whenRestrict implements EntityType {

        public static whenRestrict read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new whenRestrict();
        }

        public static ObjectNode write(whenRestrict entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }


    /**
     * The only nested entity type here with state; its JSON form is an object with a single "name"
     * slot.
     */
    public static class restrictNumber implements EntityType {
        @Required
        private Slot<Integer> name;


        /**
         * Reads name without a has() check, so a node lacking the key passes null into readSlot.
         */
        public static restrictNumber read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            restrictNumber object = new restrictNumber();
            object.setName(IntentUtils.readSlot(reader.get("name"), Integer.class));
            return object;
        }

        /**
         * Writes name with no presence check, so it expects name to have been set, either by read
         * or by setName.
         */
        public static ObjectNode write(restrictNumber value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("name", IntentUtils.writeSlot(value.name));
            return writer;
        }

        /**
         * Leaves name null until setName runs; read uses this constructor and then calls setName.
         */
        public restrictNumber() {
        }

        public restrictNumber(Slot<Integer> name) {
            this.name = name;
        }

        @Required
        public Slot<Integer> getName() {
            return this.name;
        }

        @Required
        public restrictNumber setName(Slot<Integer> value) {
            this.name = value;
            return this;
        }
    }

    public static class region implements EntityType {

        public static region read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new region();
        }

        public static ObjectNode write(region entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class plateNumber implements EntityType {

        public static plateNumber read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new plateNumber();
        }

        public static ObjectNode write(plateNumber entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class outer implements EntityType {

        public static outer read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new outer();
        }

        public static ObjectNode write(outer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class deduction implements EntityType {

        public static deduction read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new deduction();
        }

        public static ObjectNode write(deduction entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class city implements EntityType {

        public static city read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new city();
        }

        public static ObjectNode write(city entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Unlike TransportTicket.read there are no optional slots, so every key is fetched without a
     * has() check, and a missing key reaches readSlot as null. The domain argument is forwarded
     * unchanged to readEntityType.
     */
    public static TravelRestriction read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity = IntentUtils.readEntityType(reader, "TravelRestriction", domain);
        TravelRestriction object = new TravelRestriction(entity);
        object.setLocation(IntentUtils.readSlot(reader.get("location"), Miai.Location.class));
        object.setDatetime(IntentUtils.readSlot(reader.get("datetime"), Miai.Datetime.class));
        object.setPlateNumber(IntentUtils.readSlot(reader.get("plate_number"), String.class));
        return object;
    }

    /**
     * Writes all three slots unconditionally, matching read, so the output always carries
     * location, datetime and plate_number keys. The cast assumes writeEntityType returns an
     * ObjectNode and throws ClassCastException otherwise.
     */
    public static JsonNode write(TravelRestriction value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        writer.put("location", IntentUtils.writeSlot(value.location));
        writer.put("datetime", IntentUtils.writeSlot(value.datetime));
        writer.put("plate_number", IntentUtils.writeSlot(value.plate_number));
        return writer;
    }



    /**
     * All four fields are required and have no defaults; the no-argument constructor leaves them
     * null.
     */
    @Required
    private T entity_type;
    @Required
    private Slot<Miai.Location> location;
    @Required
    private Slot<Miai.Datetime> datetime;
    @Required
    private Slot<String> plate_number;

    public TravelRestriction() {
    }

    public TravelRestriction(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets every field, so an instance built this way is complete for write.
     */
    public TravelRestriction(T entity_type, Slot<Miai.Location> location, Slot<Miai.Datetime> datetime, Slot<String> plate_number) {
        this.entity_type = entity_type;
        this.location = location;
        this.datetime = datetime;
        this.plate_number = plate_number;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<Miai.Location> getLocation() {
        return this.location;
    }

    @Required
    public Slot<Miai.Datetime> getDatetime() {
        return this.datetime;
    }

    @Required
    public Slot<String> getPlateNumber() {
        return this.plate_number;
    }

    /**
     * Setters store values as given, null included, and return this for chaining.
     */
    @Required
    public TravelRestriction setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    @Required
    public TravelRestriction setLocation(Slot<Miai.Location> value) {
        this.location = value;
        return this;
    }

    @Required
    public TravelRestriction setDatetime(Slot<Miai.Datetime> value) {
        this.datetime = value;
        return this;
    }

    @Required
    public TravelRestriction setPlateNumber(Slot<String> value) {
        this.plate_number = value;
        return this;
    }

    /**
     * Supplies entity_type to the IntentionEntity base class through its entity() hook.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

}
