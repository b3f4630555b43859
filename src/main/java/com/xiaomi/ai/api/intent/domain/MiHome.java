/*
 * Maps a home intent between JSON and an object made of an entity type and an optional city slot.
 * read gets the entity type from readEntityType with the label "MiHome" and adds city only when
 * the key is present. write starts from writeEntityType's object and adds city only when it is
 * present. Two entity types are nested: nearby carries nothing, while specified carries one
 * required location slot that it always reads and writes.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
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

public class MiHome<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Empty by default; only setCity, including the call in read's guarded branch, can fill it.
     */
    private Optional<Slot<Miai.City>> city = Optional.empty();
    @Required
    private T entity_type;

    /**
     * Only city is guarded by has. A city key holding JSON null still passes the guard and is
     * handed to readSlot.
     */
    public static MiHome read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiHome res = new MiHome<>(IntentUtils.readEntityType(input, "MiHome", colonType));
        if (input.has("city")) {
            res.setCity(IntentUtils.readSlot(input.get("city"), Miai.City.class));
        }

        return res;
    }

    /**
     * The cast fails if writeEntityType returns something other than an ObjectNode. An empty
     * city writes no key, so read restores it as empty.
     */
    public static JsonNode write(MiHome input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode x = (ObjectNode)IntentUtils.writeEntityType(input.entity_type);
        // input is a raw MiHome, so get returns Object and needs the (Slot) cast to reach
        // writeSlot.
        if (input.city.isPresent()) {
            x.set("city", IntentUtils.writeSlot((Slot)input.city.get()));
        }

        return x;
    }

    /**
     * Returns the stored entity type to the base class. It is null when the no-argument
     * constructor was used and setEntityType was never called.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Leaves entity_type null, and write would then pass null to writeEntityType.
     */
    public MiHome() {
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Returns this for chaining. The argument is wrapped with Optional.ofNullable rather than
     * stored directly.
     */
    public MiHome setCity(Slot<Miai.City> input) {
        this.city = Optional.ofNullable(input);
        return this;
    }

    @Required
    public MiHome setEntityType(T input) {
        this.entity_type = input;
        return this;
    }

    /**
     * read uses this constructor. city keeps its empty default until setCity runs.
     */
    public MiHome(final T entityType) {
        this.entity_type = entityType;
    }

    /**
     * A marker with no fields: read ignores the node, and write returns a new empty object.
     */
    public static class nearby implements EntityType {
        public static nearby read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new nearby();
        }

        public static ObjectNode write(nearby input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    public static class specified implements EntityType {
        @Required
        private Slot<Miai.Location> location;

        public static specified read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            specified res = new specified();
            // location is read with no has check. A missing key therefore gives readSlot the null
            // that JsonNode.get returns.
            res.setLocation(IntentUtils.readSlot(input.get("location"), Miai.Location.class));
            return res;
        }

        public static ObjectNode write(specified input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            // The location key is always set, even when the field is null, so it appears in every
            // output of this class.
            x.set("location", IntentUtils.writeSlot(input.location));
            return x;
        }

        public specified() {
        }

        @Required
        public Slot<Miai.Location> getLocation() {
            return this.location;
        }

        @Required
        public specified setLocation(Slot<Miai.Location> input) {
            this.location = input;
            return this;
        }

        /**
         * Sets the required location directly. The no-argument constructor leaves it null instead.
         */
        public specified(final Slot<Miai.Location> location) {
            this.location = location;
        }
    }
}
