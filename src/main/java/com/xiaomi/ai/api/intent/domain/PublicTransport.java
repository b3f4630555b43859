/*
 * Models a public-transport intent holding a required entity type and three optional string slots:
 * bus_name, origin and destination. read resolves the entity type through readEntityType with the
 * "PublicTransport" label, then copies each slot whose key is present. write starts from the node
 * writeEntityType returns and layers the present slots on top under the same keys. The three
 * nested EntityType classes carry no data; each reads nothing and writes the bare createObjectNode
 * result.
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
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PublicTransport<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-arg constructor until setEntityType is called; entity() and write both use
     * it as is.
     */
    @Required
    private T entity_type;
    /**
     * All three slots start empty and are replaced through ofNullable by their setters, which
     * return this for chaining.
     */
    private Optional<Slot<String>> bus_name = Optional.empty();
    private Optional<Slot<String>> origin = Optional.empty();
    private Optional<Slot<String>> destination = Optional.empty();

    @Override
    protected T entity(){ return this.entity_type; }
    public Optional<Slot<String>> getBusName(){
        return this.bus_name;
    }
    public Optional<Slot<String>> getDestination(){
        return this.destination;
    }
    @Required
    public T getEntityType(){
        return this.entity_type;
    }
    public Optional<Slot<String>> getOrigin(){
        return this.origin;
    }
    public PublicTransport setBusName(Slot<String> slot) {
        this.bus_name = Optional.ofNullable(slot); return this;
    }
    public PublicTransport setDestination(Slot<String> slot) {
        this.destination = Optional.ofNullable(slot); return this;
    }
    @Required
    public PublicTransport setEntityType(T entityType) {
         this.entity_type = entityType; return this;
    }
    public PublicTransport setOrigin(Slot<String> slot) {
        this.origin = Optional.ofNullable(slot); return this;
    }

    /**
     * Leaves every field at its default: entity_type null and all slots empty.
     */
    public PublicTransport(){
    }
    public PublicTransport(T entityType) {
        this.entity_type = entityType;
    }

    public static PublicTransport read(JsonNode node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved before any slot, so an exception from readEntityType stops
        // the read before a slot is examined; slots are then taken in the order bus_name, origin,
        // destination.
        PublicTransport transport = new PublicTransport(IntentUtils.readEntityType(node, "PublicTransport", typeName));
        if(node.has("bus_name")) {
            transport.setBusName(IntentUtils.readSlot(node.get("bus_name"), String.class));
        }

        if(node.has("origin")) {
            transport.setOrigin(IntentUtils.readSlot(node.get("origin"), String.class));
        }

        if(node.has("destination")) {
            transport.setDestination(IntentUtils.readSlot(node.get("destination"), String.class));
        }

        return transport;
    }

    public static JsonNode write(PublicTransport transport) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The (ObjectNode) cast throws ClassCastException if writeEntityType yields another JsonNode kind.
        // Slot keys are then added only when present, in read order.
        ObjectNode result = (ObjectNode)IntentUtils.writeEntityType(transport.entity_type);
        // ObjectNode.set replaces a field of the same name, so if the entity-type node already has
        // a bus_name, origin or destination key, the slot value overwrites it.
        if(transport.bus_name.isPresent()) {
            result.set("bus_name", IntentUtils.writeSlot((Slot)transport.bus_name.get()));
        }

        if(transport.origin.isPresent()) {
            result.set("origin", IntentUtils.writeSlot((Slot)transport.origin.get()));
        }

        if(transport.destination.isPresent()) {
            result.set("destination", IntentUtils.writeSlot((Slot)transport.destination.get()));
        }

        return result;
    }
    /**
     * No fields: read returns a new instance whatever the node holds, and write returns the
     * createObjectNode result untouched.
     */
    public static class nearBy implements EntityType {

        public static nearBy read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new nearBy();
        }

        public static ObjectNode write(nearBy by) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }
    /**
     * Same empty shape as nearBy; the write parameter is unused.
     */
    public static class realtime implements EntityType {

        public static realtime read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new realtime();
        }

        public static ObjectNode write(realtime realtimeType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }
    /**
     * Also fieldless: read discards its node and write returns an unfilled node, so a route round
     * trip carries no data.
     */
    public static class route implements EntityType {

        public static route read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new route();
        }

        public static ObjectNode write(route routeType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }
}
