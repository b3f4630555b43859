/*
 * Maps the Hotel domain intent between Jackson JSON and a typed object holding a required entity
 * type T plus four optional slots: name and address as strings, city as Miai.City and star_level
 * as Integer. read builds T through IntentUtils and then fills each slot whose key is present.
 * write starts from the entity type's object node and adds only the slots that are present. The
 * single nested entity type, specificRoom, carries an optional room type and two price bounds, and
 * RoomType maps its lowercase wire names to constants.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Hotel<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * All four slots start empty and are set only when read finds their key or a setter gets a
     * non-null slot.
     */
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<String>> address = Optional.empty();
    private Optional<Slot<Integer>> star_level = Optional.empty();
    /**
     * Has no initializer, so it is null after the no-arg constructor and must be set before write
     * hands it to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    public Hotel() { }
    public Hotel(T entity_type) {
        this.entity_type = entity_type;
    }



    public static Hotel read(JsonNode reader, Optional<String> intent_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is read first, then each slot key is checked on its own; keys not listed
        // here are not read.
        Hotel hotel = new Hotel(IntentUtils.readEntityType(reader, "Hotel", intent_name));
        if (reader.has("name")) {
            hotel.setName(IntentUtils.readSlot(reader.get("name"), String.class));
        }
        if (reader.has("city")) {
            hotel.setCity(IntentUtils.readSlot(reader.get("city"), Miai.City.class));
        }
        if (reader.has("address")) {
            hotel.setAddress(IntentUtils.readSlot(reader.get("address"), String.class));
        }
        if (reader.has("star_level")) {
            hotel.setStarLevel(IntentUtils.readSlot(reader.get("star_level"), Integer.class));
        }
        return hotel;
    }

    public static JsonNode write(Hotel hotel) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's fields and the hotel slots share one flat object; a later set replaces
        // an earlier key, so a hotel slot named like an entity-type field would win.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(hotel.entity_type);
        if (hotel.name.isPresent()) {
            // The raw cast only drops the generic parameter for writeSlot; empty slots are
            // skipped, so {"name": ...} alone is written when only name is set.
            writer.set("name", IntentUtils.writeSlot((Slot) hotel.name.get()));
        }
        if (hotel.city.isPresent()) {
            writer.set("city", IntentUtils.writeSlot((Slot) hotel.city.get()));
        }
        if (hotel.address.isPresent()) {
            writer.set("address", IntentUtils.writeSlot((Slot) hotel.address.get()));
        }
        if (hotel.star_level.isPresent()) {
            writer.set("star_level", IntentUtils.writeSlot((Slot) hotel.star_level.get()));
        }
        return writer;
    }

    /**
     * Gives the base class the stored entity type, null if it was never set.
     */
    @Override
    protected T __1() {
        return this.entity_type;
    }

    /**
     * INCLUDE ALL THE ALLOWED ENTITYTYPE HERE
     *
     * @return must not null
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Hotel setEntityType(T entity_type_) {
        // Returns this for chaining; the declared type is the raw Hotel.
        this.entity_type = entity_type_;
        return this;
    }

    /**
     * min_price and max_price are separate optional Integer slots, read and written independently,
     * so one bound may be present without the other.
     */
    public static class specificRoom implements EntityType {
        private Optional<Slot<RoomType>> type = Optional.empty();
        private Optional<Slot<Integer>> min_price = Optional.empty();
        private Optional<Slot<Integer>> max_price = Optional.empty();

        public Optional<Slot<RoomType>> getType() {
            return this.type;
        }

        public specificRoom setType(Slot<RoomType> type_) {
            // ofNullable makes setType(null) clear the slot, so write then omits "type"; the price
            // setters behave the same way.
            this.type = Optional.ofNullable(type_);
            return this;
        }

        public Optional<Slot<Integer>> getMinPrice() {
            return this.min_price;
        }

        public specificRoom setMinPrice(Slot<Integer> min_price_) {
            this.min_price = Optional.ofNullable(min_price_);
            return this;
        }

        public Optional<Slot<Integer>> getMaxPrice() {
            return this.max_price;
        }

        public specificRoom setMaxPrice(Slot<Integer> max_price_) {
            this.max_price = Optional.ofNullable(max_price_);
            return this;
        }

        public static specificRoom read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            specificRoom entity_type = new specificRoom();
            // A missing key leaves its field empty; a present key goes through
            // IntentUtils.readSlot with the class matching that field.
            if (reader.has("type")) {
                entity_type.setType(IntentUtils.readSlot(reader.get("type"), RoomType.class));
            }
            if (reader.has("min_price")) {
                entity_type.setMinPrice(IntentUtils.readSlot(reader.get("min_price"), Integer.class));
            }
            if (reader.has("max_price")) {
                entity_type.setMaxPrice(IntentUtils.readSlot(reader.get("max_price"), Integer.class));
            }
            return entity_type;
        }

        public static ObjectNode write(specificRoom entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Keys are emitted in the order type, min_price, max_price, skipping empty ones; a
            // room with only max_price set writes just that key.
            if (entity_type.type.isPresent()) {
                writer.set("type", IntentUtils.writeSlot(entity_type.type.get()));
            }
            if (entity_type.min_price.isPresent()) {
                writer.set("min_price", IntentUtils.writeSlot(entity_type.min_price.get()));
            }
            if (entity_type.max_price.isPresent()) {
                writer.set("max_price", IntentUtils.writeSlot(entity_type.max_price.get()));
            }
            return writer;
        }
    }

    /**
     * Ids run from 1 to 4 in declaration order; the wire names are the lowercase constant names.
     */
    public enum RoomType{
        /**
         * Standard_room is first, so it is Jackson's default for unknown values when that feature
         * is enabled, and it is also find's fallback.
         */
        @JsonEnumDefaultValue Standard_room(1, "standard_room"),
        Double_room(2, "double_room"),
        King_room(3, "king_room"),
        Single_room(4, "single_room");

        private int id;

        private String name;

        RoomType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static RoomType find(String name) {
            for (RoomType e : RoomType.values()) {
                // find("king_room") returns King_room; find("King_room"), find("suite") and
                // find(null) match nothing and return Standard_room.
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // The null branch is not taken because RoomType has four constants.
            return values().length > 0 ? values()[0] : null;
        }

        public static RoomType read(String v) {
            return RoomType.find(v);
        }

        public static String write(RoomType v) {
            // v must be non-null; write(Double_room) gives "double_room", which read maps back to
            // Double_room.
            return v.getName();
        }

    }

    /**
     * Getters return the Optional itself; empty means the key was absent on read or the slot was
     * cleared.
     */
    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Hotel setName(Slot<String> name_) {
        // Passing null clears the slot, so write omits "name"; the setters for city, address and
        // star_level follow the same rule.
        this.name = Optional.ofNullable(name_);
        return this;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    public Hotel setCity(Slot<Miai.City> city_) {
        this.city = Optional.ofNullable(city_);
        return this;
    }

    public Optional<Slot<String>> getAddress() {
        return this.address;
    }

    public Hotel setAddress(Slot<String> address_) {
        this.address = Optional.ofNullable(address_);
        return this;
    }

    public Optional<Slot<Integer>> getStarLevel() {
        return this.star_level;
    }

    public Hotel setStarLevel(Slot<Integer> star_level_) {
        this.star_level = Optional.ofNullable(star_level_);
        return this;
    }

}
