/*
 * Models a cinema entity with two optional slots, a name and a location, and converts it to and
 * from a Jackson JSON tree. Read copies each key only when present and write emits each slot only
 * when set, so an instance with neither writes as an empty object, and reading an empty object
 * yields an instance with both slots empty. The entity is always a new general instance.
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

public class Cinema<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Both fields start empty, so an instance from the no-argument constructor writes as an empty
     * object.
     */
    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<Miai.Location>> location = Optional.empty();

    public static Cinema read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Cinema that = new Cinema();

        if (reader.has("name")) {
            that.setName(IntentUtils.readSlot(reader.get("name"), String.class));
        }

        // Location is parsed with Miai.Location as the slot's value class, while the name is read
        // as plain text.
        if (reader.has("location")) {
            that.setLocation(IntentUtils.readSlot(reader.get("location"), Miai.Location.class));
        }

        return that;
    }

    public static JsonNode write(Cinema val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();

        if (val.name.isPresent()) {
            json.set("name", IntentUtils.writeSlot((Slot) val.name.get()));
        }
        if (val.location.isPresent()) {
            json.set("location", IntentUtils.writeSlot((Slot) val.location.get()));
        }

        return json;
    }

    public Cinema() {
    }

    public Optional<Slot<Miai.Location>> getLocation() {
        return location;
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    public Cinema setLocation(Slot<Miai.Location> location) {
        this.location = Optional.ofNullable(location);
        return this;
    }

    public Cinema setName(Slot<String> name) {
        // ofNullable means setName(null) clears the name rather than storing null, and write then
        // leaves the name key out.
        this.name = Optional.ofNullable(name);
        return this;
    }

    @Override
    protected T entity() {
        // The entity is a new general instance on each call, cast unchecked to T.
        return (T) new general();
    }
}
