/*
 * Defines an intent entity with five optional slots: datetime, number of persons, city, keyword
 * and index. It has no entity type of its own: entity() reports a general instance. read fills
 * only the slots whose keys appear in the JSON node and ignores refer. write starts from an empty
 * object and adds a key only for each slot that is present, so an absent key and an unset slot
 * match both ways.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Reservation<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Every slot field starts as Optional.empty(), so a new Reservation writes an empty JSON
     * object until setters or read fill it.
     */
    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();
    private Optional<Slot<Integer>> num_person = Optional.empty();
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<String>> keyword = Optional.empty();
    private Optional<Slot<Integer>> index = Optional.empty();

    /**
     * Like the other setters here, this wraps the argument with Optional.ofNullable and returns
     * this, so calls can be chained.
     */
    public Reservation setDatetime(Slot<Miai.Datetime> datetime) {
        this.datetime = Optional.ofNullable(datetime);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return datetime;
    }

    public Reservation setNumPerson(Slot<Integer> num_person) {
        this.num_person = Optional.ofNullable(num_person);
        return this;
    }

    public Optional<Slot<Integer>> getNumPerson() {
        return num_person;
    }

    public Reservation setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return city;
    }

    public Reservation setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    public Reservation setIndex(Slot<Integer> index) {
        this.index = Optional.ofNullable(index);
        return this;
    }

    public Optional<Slot<Integer>> getIndex() {
        return index;
    }

    /**
     * Makes a new general on each call, because this class stores no entity_type field.
     */
    @Override
    protected T entity() {
        return (T)new general();
    }

    /**
     * Each key is checked with has() before being read. For example, the input
     * {"city":...,"index":...} sets only city and index, and datetime, num_person and keyword stay
     * empty.
     */
    public static Reservation read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Reservation e = new Reservation<>();
        if (r.has("datetime")) {
            e.setDatetime(IntentUtils.readSlot(r.get("datetime"), Miai.Datetime.class));
        }
        if (r.has("num_person")) {
            e.setNumPerson(IntentUtils.readSlot(r.get("num_person"), Integer.class));
        }
        if (r.has("city")) {
            e.setCity(IntentUtils.readSlot(r.get("city"), Miai.City.class));
        }
        if (r.has("keyword")) {
            e.setKeyword(IntentUtils.readSlot(r.get("keyword"), String.class));
        }
        if (r.has("index")) {
            e.setIndex(IntentUtils.readSlot(r.get("index"), Integer.class));
        }

        return e;
    }

    /**
     * Unlike entity types with their own fields, this starts from a fresh empty object, because no
     * entity-type fields are part of the output.
     */
    public static JsonNode write(Reservation e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode w = IntentUtils.objectMapper.createObjectNode();
        if (e.datetime.isPresent()) {
            // The casts bring back the slot element types, which are lost because the parameter is
            // a raw Reservation.
            w.put("datetime", IntentUtils.writeSlot((Slot<Miai.Datetime>) e.datetime.get()));
        }
        if (e.num_person.isPresent()) {
            w.put("num_person", IntentUtils.writeSlot((Slot<Integer>) e.num_person.get()));
        }
        if (e.city.isPresent()) {
            w.put("city", IntentUtils.writeSlot((Slot<Miai.City>) e.city.get()));
        }
        if (e.keyword.isPresent()) {
            w.put("keyword", IntentUtils.writeSlot((Slot<String>) e.keyword.get()));
        }
        if (e.index.isPresent()) {
            w.put("index", IntentUtils.writeSlot((Slot<Integer>) e.index.get()));
        }

        return w;
    }

}
