/*
 * Converts a navigation intent between a JSON object and a typed object, with typed slots in place
 * of plain strings. The top-level entity keeps only an app slot parsed as NavigationV2.MapAppType.
 * Its nested entity types read destinations as PoiLocation and the address type as
 * NavigationV2.AddressType. read takes the entity type from the JSON node first and then the app
 * key if present, and write adds a present app slot onto the node written for the entity type.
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

/**
 * Same generic layout as NavigationMap: T is the concrete nested entity type, and the
 * IntentionEntity category argument is fixed to general.
 */
public class NavigationMapV2<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The only slot at this level; it starts empty, so write emits app only after read or setApp
     * has stored a value.
     */
    private Optional<Slot<NavigationV2.MapAppType>> app = Optional.empty();

    @Required
    private T entity_type;

    /**
     * Leaves entity_type null and app empty; setEntityType must be called before write.
     */
    public NavigationMapV2() {}

    /**
     * The entity type is read first from the whole node under the name NavigationMapV2 together
     * with the optional query; then app, if its key is present, is parsed as a
     * NavigationV2.MapAppType slot.
     */
    public static NavigationMapV2 read(JsonNode reader, Optional<String> query)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
                   JsonProcessingException {
        NavigationMapV2 me = new NavigationMapV2<>(IntentUtils.readEntityType(reader,
                "NavigationMapV2", query));
        if (reader.has("app")) {
            me.setApp(IntentUtils.readSlot(reader.get("app"), NavigationV2.MapAppType.class));
        }
        return me;
    }

    /**
     * Starts from the node written for the entity type and sets app on it only when present; since
     * ObjectNode.set replaces an existing key, app here overrides any app key already in that
     * node.
     */
    public static JsonNode write(NavigationMapV2 me)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(me.entity_type);
        if (me.app.isPresent()) {
            writer.set("app", IntentUtils.writeSlot((Slot) me.app.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    public Optional<Slot<NavigationV2.MapAppType>> getApp() {
        return app;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public NavigationMapV2 setApp(Slot<NavigationV2.MapAppType> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }

    @Required
    public NavigationMapV2 setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Used by read so the entity type is fixed before the app slot is filled.
     */
    public NavigationMapV2(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Unlike the String destination in NavigationMap.collectLocation, destination here is read as
     * PoiLocation, so the JSON under that key has to match that type.
     */
    public static class collectLocation implements EntityType {
        private Optional<Slot<PoiLocation>> destination = Optional.empty();

        public static collectLocation read(JsonNode reader) throws JsonProcessingException,
                                                                       InvocationTargetException,
                                                                       NoSuchMethodException,
                                                                       IllegalAccessException {
            collectLocation me = new collectLocation();
            if (reader.has("destination")) {
                me.setDestination(IntentUtils.readSlot(reader.get("destination"), PoiLocation.class));
            }
            return me;
        }

        public static ObjectNode write(collectLocation me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.destination.isPresent()) {
                writer.set("destination", IntentUtils.writeSlot(me.destination.get()));
            }
            return writer;
        }

        public Optional<Slot<PoiLocation>> getDestination() {
            return destination;
        }

        public collectLocation setDestination(Slot<PoiLocation> destination) {
            this.destination = Optional.ofNullable(destination);
            return this;
        }

    }

    /**
     * Two optional typed slots handled in the order address_type, destination in both read and
     * write; either may be missing, and a missing one writes no key.
     */
    public static class mapAddress implements EntityType {
        /**
         * Parsed as NavigationV2.AddressType rather than the plain String used by
         * NavigationMap.mapAddress.
         */
        private Optional<Slot<NavigationV2.AddressType>> address_type = Optional.empty();

        /**
         * description 目的地POI
         */
        private Optional<Slot<PoiLocation>> destination = Optional.empty();

        public static mapAddress read(JsonNode reader) throws JsonProcessingException,
                                                                  InvocationTargetException,
                                                                  NoSuchMethodException,
                                                                  IllegalAccessException {
            mapAddress me = new mapAddress();
            if (reader.has("address_type")) {
                me.setAddressType(IntentUtils.readSlot(reader.get("address_type"),
                        NavigationV2.AddressType.class));
            }
            if (reader.has("destination")) {
                me.setDestination(IntentUtils.readSlot(reader.get("destination"), PoiLocation.class));
            }
            return me;
        }

        public static ObjectNode write(mapAddress me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.address_type.isPresent()) {
                writer.set("address_type", IntentUtils.writeSlot(me.address_type.get()));
            }
            if (me.destination.isPresent()) {
                writer.set("destination", IntentUtils.writeSlot(me.destination.get()));
            }
            return writer;
        }

        public Optional<Slot<NavigationV2.AddressType>> getAddressType() {
            return address_type;
        }

        public Optional<Slot<PoiLocation>> getDestination() {
            return destination;
        }

        public mapAddress setAddressType(Slot<NavigationV2.AddressType> address_type) {
            this.address_type = Optional.ofNullable(address_type);
            return this;
        }

        public mapAddress setDestination(Slot<PoiLocation> destination) {
            this.destination = Optional.ofNullable(destination);
            return this;
        }

    }

}
