package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Stores its entity type and three optional string slots: bus_name, origin and destination.
 */
public class PublicTransport<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required: the no-arg constructor leaves it null, and write passes it straight to
     * IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;
    /**
     * Slots start empty, never null, so write only needs isPresent.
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
    /**
     * Setters wrap with ofNullable, so null empties the slot; each returns this for chaining.
     */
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
     * Leaves entity_type null; call setEntityType before write.
     */
    public PublicTransport(){
    }
    public PublicTransport(T entityType) {
        this.entity_type = entityType;
    }

    public static PublicTransport read(m_2 node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        // The entity type comes first, with "PublicTransport" as the domain name. Each slot is
        // read only under a node.u guard on its key, so keys that are not there stay empty.
        PublicTransport transport = new PublicTransport(IntentUtils.readEntityType(node, "PublicTransport", typeName));
        if(node.u("bus_name")) {
            transport.setBusName(IntentUtils.readSlot(node.s("bus_name"), String.class));
        }

        if(node.u("origin")) {
            transport.setOrigin(IntentUtils.readSlot(node.s("origin"), String.class));
        }

        if(node.u("destination")) {
            transport.setDestination(IntentUtils.readSlot(node.s("destination"), String.class));
        }

        return transport;
    }

    public static m_2 write(PublicTransport transport) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The (s_2) cast throws ClassCastException if writeEntityType yields another m_2 kind.
        // Slot keys are then added only when present, in read order.
        s_2 result = (s_2)IntentUtils.writeEntityType(transport.entity_type);
        if(transport.bus_name.isPresent()) {
            result.S("bus_name", IntentUtils.writeSlot((Slot)transport.bus_name.get()));
        }

        if(transport.origin.isPresent()) {
            result.S("origin", IntentUtils.writeSlot((Slot)transport.origin.get()));
        }

        if(transport.destination.isPresent()) {
            result.S("destination", IntentUtils.writeSlot((Slot)transport.destination.get()));
        }

        return result;
    }
    /**
     * nearBy, realtime and route carry no slots: read ignores the node and write adds no keys.
     */
    public static class nearBy implements EntityType {

        public static nearBy read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new nearBy();
        }

        public static s_2 write(nearBy by) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            return result;
        }
    }
    public static class realtime implements EntityType {

        public static realtime read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new realtime();
        }

        public static s_2 write(realtime realtimeType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            return result;
        }
    }
    public static class route implements EntityType {

        public static route read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new route();
        }

        public static s_2 write(route routeType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            return result;
        }
    }
}
