/*
 * Models a transport ticket intent as an entity-type marker plus slots, and converts it to and
 * from Jackson JSON trees. The static read builds an instance from a JsonNode. It first resolves
 * the entity type through IntentUtils with the fixed name "TransportTicket", then fills each slot
 * through IntentUtils.readSlot. The static write reverses this, starting from
 * IntentUtils.writeEntityType. Transport and ticket kinds are enums matched by exact name, with a
 * fallback to their first constant. The nested marker classes carry no data, so their JSON form is
 * always an empty object.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * The type parameter T is the entity-type marker held in entity_type; the second type argument to
 * IntentionEntity is fixed to general.
 */
public class TransportTicket<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Stateless marker type: read ignores its input node entirely and write returns a fresh empty
     * object, so any JSON content under this entity type is dropped on a read-then-write round
     * trip. Every other nested class in this file follows the same pattern.
     */
    public static class trafficNumber implements EntityType {

        public static trafficNumber read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new trafficNumber();
        }

        public static ObjectNode write(trafficNumber entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class timeCost implements EntityType {

        public static timeCost read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new timeCost();
        }

        public static ObjectNode write(timeCost entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class seatNumber implements EntityType {

        public static seatNumber read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new seatNumber();
        }

        public static ObjectNode write(seatNumber entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class saleDate implements EntityType {

        public static saleDate read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new saleDate();
        }

        public static ObjectNode write(saleDate entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class panic implements EntityType {

        public static panic read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new panic();
        }

        public static ObjectNode write(panic entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class itinerary implements EntityType {

        public static itinerary read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new itinerary();
        }

        public static ObjectNode write(itinerary entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class departureTime implements EntityType {

        public static departureTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new departureTime();
        }

        public static ObjectNode write(departureTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class delayInfo implements EntityType {

        public static delayInfo read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new delayInfo();
        }

        public static ObjectNode write(delayInfo entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class daysToSale implements EntityType {

        public static daysToSale read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new daysToSale();
        }

        public static ObjectNode write(daysToSale entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class bought implements EntityType {

        public static bought read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new bought();
        }

        public static ObjectNode write(bought entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }

    public static class boardingGate implements EntityType {

        public static boardingGate read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new boardingGate();
        }

        public static ObjectNode write(boardingGate entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }

    public static class availableTime implements EntityType {

        public static availableTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new availableTime();
        }

        public static ObjectNode write(availableTime entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class arrivalTime implements EntityType {

        public static arrivalTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new arrivalTime();
        }

        public static ObjectNode write(arrivalTime entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }

    /**
     * Wire names equal the constant names; the id values are exposed only through getId and play
     * no part in read or write.
     */
    public enum TransportType {
        /**
         * Jackson falls back to Train for unknown input only when its
         * read-unknown-enum-values-using-default feature is enabled, while find below applies its
         * own fallback to the same first constant regardless.
         */
        @JsonEnumDefaultValue
        Train(1, "Train"),
        Flight(2, "Flight"),
        Bus(3, "Bus");

        private int id;
        private String name;

        TransportType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Linear, case-sensitive scan over the name field. A query matching no constant returns
         * values()[0], and so does null, since equals(null) is false. For example, find("flight")
         * yields Train, not Flight. The null branch could only be taken by an enum with no
         * constants.
         */
        public static TransportType find(String query) {
            for (TransportType ele : TransportType.values()) {
                if (ele.name.equals(query)) return ele;
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static TransportType read(String value) {
            return TransportType.find(value);
        }

        /**
         * Emits the name field, which read accepts back unchanged; a null value throws
         * NullPointerException.
         */
        public static String write(TransportType value) {
            return value.getName();
        }
    }

    /**
     * Follows TransportType's lookup rules; here an unmatched name such as "Economy" falls back to
     * NormalTicket, the first constant.
     */
    public enum TicketType {
        @JsonEnumDefaultValue
        NormalTicket(1, "NormalTicket"),
        BusinessClassSeat(2, "BusinessClassSeat"),
        FirstClassSeat(3, "FirstClassSeat"),
        EconomyClassSeat(4, "EconomyClassSeat"),
        HighSpeedRail(5, "HighSpeedRail");

        private int id;
        private String name;

        TicketType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static TicketType find(String query) {
            for (TicketType ele : TicketType.values()) {
                if (ele.name.equals(query)) return ele;
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static TicketType read(String value) {
            return TicketType.find(value);
        }

        public static String write(TicketType value) {
            return value.getName();
        }
    }

    /**
     * The required transport_type and round are read without a has() check, so when a key is
     * missing reader.get returns null and readSlot receives null. The five optional slots are set
     * only when their key exists, leaving the field as Optional.empty() otherwise. Because raw
     * types are used, the entity type returned by readEntityType, with domain passed straight
     * through, is not checked against T.
     */
    public static TransportTicket read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity = IntentUtils.readEntityType(reader, "TransportTicket", domain);
        TransportTicket object = new TransportTicket(entity);
        object.setTransportType(IntentUtils.readSlot(reader.get("transport_type"), TransportType.class));
        object.setRound(IntentUtils.readSlot(reader.get("round"), Integer.class));
        if (reader.has("ticket_type"))
            object.setTicketType(IntentUtils.readSlot(reader.get("ticket_type"), TicketType.class));
        if (reader.has("from_city"))
            object.setFromCity(IntentUtils.readSlot(reader.get("from_city"), Miai.City.class));
        if (reader.has("to_city"))
            object.setToCity(IntentUtils.readSlot(reader.get("to_city"), Miai.City.class));
        if (reader.has("begin_time"))
            object.setBeginTime(IntentUtils.readSlot(reader.get("begin_time"), Miai.Datetime.class));
        if (reader.has("end_time"))
            object.setEndTime(IntentUtils.readSlot(reader.get("end_time"), Miai.Datetime.class));
        return object;
    }

    /**
     * Mirror of read: required slots are always written, while optional ones are written only when
     * present. A ticket read from JSON lacking to_city therefore writes back without that key. The
     * cast assumes writeEntityType returns an ObjectNode and throws ClassCastException otherwise.
     */
    public static JsonNode write(TransportTicket value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        writer.put("transport_type", IntentUtils.writeSlot(value.transport_type));
        writer.put("round", IntentUtils.writeSlot(value.round));
        // Because value is a raw TransportTicket, get() returns Object, hence the (Slot) casts
        // before each writeSlot call.
        if (value.ticket_type.isPresent())
            writer.put("ticket_type", IntentUtils.writeSlot((Slot) value.ticket_type.get()));
        if (value.from_city.isPresent())
            writer.put("from_city", IntentUtils.writeSlot((Slot) value.from_city.get()));
        if (value.to_city.isPresent())
            writer.put("to_city", IntentUtils.writeSlot((Slot) value.to_city.get()));
        if (value.begin_time.isPresent())
            writer.put("begin_time", IntentUtils.writeSlot((Slot) value.begin_time.get()));
        if (value.end_time.isPresent())
            writer.put("end_time", IntentUtils.writeSlot((Slot) value.end_time.get()));
        return writer;
    }



    @Required
    private T entity_type;
    @Required
    private Slot<TransportType> transport_type;
    @Required
    private Slot<Integer> round;

    /**
     * Optional fields start empty and their setters wrap the value with ofNullable, so these
     * fields are never null and passing null to a setter clears them. write relies on this when it
     * calls isPresent().
     */
    private Optional<Slot<TicketType>> ticket_type = Optional.empty();

    private Optional<Slot<Miai.City>> from_city = Optional.empty();

    private Optional<Slot<Miai.City>> to_city = Optional.empty();

    private Optional<Slot<Miai.Datetime>> begin_time = Optional.empty();

    private Optional<Slot<Miai.Datetime>> end_time = Optional.empty();

    /**
     * Leaves every required field null, so the entity type and both required slots must be set
     * before write runs.
     */
    public TransportTicket() {
    }

    public TransportTicket(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills every required field at once; the optional slots keep their empty defaults.
     */
    public TransportTicket(T entity_type, Slot<TransportType> transport_type, Slot<Integer> round) {
        this.entity_type = entity_type;
        this.transport_type = transport_type;
        this.round = round;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<TransportType> getTransportType() {
        return this.transport_type;
    }

    public Optional<Slot<TicketType>> getTicketType() {
        return this.ticket_type;
    }

    @Required
    public Slot<Integer> getRound() {
        return this.round;
    }

    public Optional<Slot<Miai.City>> getFromCity() {
        return this.from_city;
    }

    public Optional<Slot<Miai.City>> getToCity() {
        return this.to_city;
    }

    public Optional<Slot<Miai.Datetime>> getBeginTime() {
        return this.begin_time;
    }

    public Optional<Slot<Miai.Datetime>> getEndTime() {
        return this.end_time;
    }

    /**
     * Setters return this so calls can be chained, as in read; the required ones store the value
     * as given, null included.
     */
    @Required
    public TransportTicket setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    @Required
    public TransportTicket setTransportType(Slot<TransportType> value) {
        this.transport_type = value;
        return this;
    }

    public TransportTicket setTicketType(Slot<TicketType> value) {
        this.ticket_type = Optional.ofNullable(value);
        return this;
    }

    @Required
    public TransportTicket setRound(Slot<Integer> value) {
        this.round = value;
        return this;
    }

    public TransportTicket setFromCity(Slot<Miai.City> value) {
        this.from_city = Optional.ofNullable(value);
        return this;
    }

    public TransportTicket setToCity(Slot<Miai.City> value) {
        this.to_city = Optional.ofNullable(value);
        return this;
    }

    public TransportTicket setBeginTime(Slot<Miai.Datetime> value) {
        this.begin_time = Optional.ofNullable(value);
        return this;
    }

    public TransportTicket setEndTime(Slot<Miai.Datetime> value) {
        this.end_time = Optional.ofNullable(value);
        return this;
    }

    /**
     * Hands entity_type to the IntentionEntity base class, which declares this hook.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

}
