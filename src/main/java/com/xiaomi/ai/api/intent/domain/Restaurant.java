/*
 * Defines an intent entity with optional name, city and app slots and a required entity type,
 * which may be the nested promotion type. read gets the entity type from
 * IntentUtils.readEntityType with the name "Restaurant" and the refer value, then sets each
 * optional slot only if its key is present. write turns the entity type into a JSON object and
 * adds each optional slot that is present. The result is one object that holds both the
 * entity-type fields and the slot keys.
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

public class Restaurant<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<String>> app = Optional.empty();
    /**
     * The only required member. entity() returns it and write starts from it, so it has to be set
     * before either is called.
     */
    @Required
    private T entity_type;

    @Required
    public Restaurant setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Restaurant setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    public Restaurant setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return city;
    }

    public Restaurant setApp(Slot<String> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }

    public Optional<Slot<String>> getApp() {
        return app;
    }

    /**
     * Returns the stored entity type, so the type reported for this entity is whatever the
     * constructor or setEntityType last set.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Leaves entity_type null, so setEntityType must be called before write.
     */
    public Restaurant() {
    }

    public Restaurant(T entity_type) {
        this.entity_type = entity_type;
    }

    public static Restaurant read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved before any slot is read, so it is set even when none of the
        // optional keys are present.
        Restaurant e = new Restaurant<>(IntentUtils.readEntityType(r, "Restaurant", refer));
        if (r.has("name")) {
            e.setName(IntentUtils.readSlot(r.get("name"), String.class));
        }
        if (r.has("city")) {
            e.setCity(IntentUtils.readSlot(r.get("city"), Miai.City.class));
        }
        if (r.has("app")) {
            e.setApp(IntentUtils.readSlot(r.get("app"), String.class));
        }

        return e;
    }

    public static JsonNode write(Restaurant e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys are added to the entity type's own object. ObjectNode.put replaces any
        // same-named key that the entity type already wrote.
        ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(e.entity_type);
        if (e.name.isPresent()) {
            w.put("name", IntentUtils.writeSlot((Slot<String>) e.name.get()));
        }
        if (e.city.isPresent()) {
            w.put("city", IntentUtils.writeSlot((Slot<Miai.City>) e.city.get()));
        }
        if (e.app.isPresent()) {
            w.put("app", IntentUtils.writeSlot((Slot<String>) e.app.get()));
        }

        return w;
    }

    /**
     * An entity type with no fields: read ignores its node, and write returns a new empty object,
     * adding nothing to the restaurant's JSON.
     */
    public static class promotion implements EntityType  {

        public static promotion read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new promotion();

        }

        public static ObjectNode write(promotion e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
