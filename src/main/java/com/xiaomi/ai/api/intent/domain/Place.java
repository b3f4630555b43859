/*
 * Models a place entity that has no entity type field, only an optional Miai.Location slot under
 * "name". Static read builds a Place and copies "name" if present. Static write builds a fresh
 * JSON object rather than starting from an entity type's JSON, so an empty Place writes as {}.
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

public class Place<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<Miai.Location>> name = Optional.empty();

    public Place() {
    }

    // Place has no entity type of its own and always reports the general one.
    @Override
    protected T entity() {
        // Creates a new general on every call and casts it to T unchecked.
        return (T) new general();
    }

    public Optional<Slot<Miai.Location>> getName() {
        return name;
    }

    public Place setName(Slot<Miai.Location> v) {
        this.name = Optional.ofNullable(v);
        return this;
    }

    /**
     * The hint is not consulted: nothing selects an entity type here, and only the "name" key is
     * read.
     */
    public static Place read(JsonNode entity, Optional<String> hint) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException{
        Place<EntityType> result = new Place<>();
        if (entity.has("name")) {
            result.setName(IntentUtils.readSlot(entity.get("name"), Miai.Location.class));
        }
        return result;
    }

    public static JsonNode write(Place value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();
        if (value.name.isPresent()) {
            result.set("name", IntentUtils.writeSlot((Slot<Miai.Location>) value.name.get()));
        }
        return result;
    }
}
