/*
 * Models a request to find an authorised shop: a required entity type plus an optional Miai.City
 * slot, converted to and from Jackson JSON. read first builds the entity type through
 * IntentUtils.readEntityType with the name "AfterSaleMiShop" and the prefix. It then takes "city"
 * from the same top-level node. write reverses this: it serialises the entity type first and adds
 * "city" into that same object node. The entity's own fields and the city therefore share one JSON
 * level.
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
 * 查授权店
 */
public class AfterSaleMiShop<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Empty by default, so an input without a "city" key leaves the field empty rather than null.
     */
    private Optional<Slot<Miai.City>> city = Optional.empty();

    public static AfterSaleMiShop read(JsonNode dm, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type must be read before the city, because the city is set on the instance
        // that this constructor creates.
        AfterSaleMiShop entity = new AfterSaleMiShop(IntentUtils.readEntityType(dm, "AfterSaleMiShop", prefix));
        if (dm.has("city")) {
            entity.setCity(IntentUtils.readSlot(dm.get("city"), Miai.City.class));
        }
        return entity;
    }

    public static JsonNode write(AfterSaleMiShop obj) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        // The entity type's node is reused as the container, so it must be an object node. For
        // example, nearby writes {}, which becomes {"city": ...} when a city is set.
        ObjectNode dm = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);

        if (obj.city.isPresent()) {
            dm.set("city", IntentUtils.writeSlot((Slot) obj.city.get()));
        }

        return dm;
    }


    @Override
    protected T __1() {
        return entity_type;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public AfterSaleMiShop setCity(Slot<Miai.City> city) {
        // null clears the city, so write then leaves the key out.
        this.city = Optional.ofNullable(city);
        return this;
    }

    @Required
    public AfterSaleMiShop setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public AfterSaleMiShop() {
    }


    public AfterSaleMiShop(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * 找附近授权店
     */
    public static class nearby implements EntityType {


        public static nearby read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // nearby has no fields, so any dm gives a fresh instance, and write gives {}.
            return new nearby();
        }

        public static ObjectNode write(nearby obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


}
