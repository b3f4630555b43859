/*
 * Models the ConnectionSharing intent as a generic wrapper around one entity-type object,
 * documented as one of the nested setting, apn or vpn classes. The static read builds the wrapper
 * by passing the JSON intent node, the fixed tag "ConnectionSharing" and the caller's intentName
 * to IntentUtils.readEntityType. The static write hands the stored entity type back to
 * IntentUtils.writeEntityType. Each nested entity type has its own static read/write pair that
 * maps its fields to and from a Jackson node. Only setting carries data: an optional page slot
 * whose value is a ConnectionSharingPage constant converted by its name string.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class ConnectionSharing<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marked required, yet the no-argument constructor leaves it null until setEntityType is
     * called, so code using that constructor must set it before write or __1 are used.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * @param entity_type required {@link com.xiaomi.ai.api.intent.domain.ConnectionSharing.setting}
     *                    {@link com.xiaomi.ai.api.intent.domain.ConnectionSharing.apn}
     *                    {@link com.xiaomi.ai.api.intent.domain.ConnectionSharing.vpn}
     */
    @Required
    public ConnectionSharing setEntityType(T entity_type) {
        // Returns this so setters can be chained; the declared return type is the raw
        // ConnectionSharing, so a chained call no longer carries T.
        this.entity_type = entity_type;
        return this;
    }

    public ConnectionSharing(T entity_type) {
        this.entity_type = entity_type;
    }

    public ConnectionSharing() {
    }

    /**
     * No top-level fields besides the entity type are read here. The explicit EntityType witness
     * makes the constructed object a ConnectionSharing<EntityType>, which is returned as the raw
     * type.
     */
    public static ConnectionSharing read(JsonNode intentNode, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ConnectionSharing<>(
                IntentUtils.<EntityType>readEntityType(intentNode, "ConnectionSharing", intentName));
    }

    public static JsonNode write(ConnectionSharing intentionEntity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The output is exactly the node produced for the entity type. The cast requires
        // writeEntityType to return an ObjectNode; any other JsonNode subtype raises
        // ClassCastException.
        return (ObjectNode) IntentUtils.writeEntityType(intentionEntity.entity_type);
    }

    @Override
    protected T __1() {
        // Gives the IntentionEntity base the same object that getEntityType returns.
        return entity_type;
    }

    /**
     * to match entityType: setting
     */
    public static class setting implements EntityType{
        private Optional<Slot<ConnectionSharingPage>> page = Optional.empty();

        public Optional<Slot<ConnectionSharingPage>> getPage() {
            return page;
        }

        /**
         * @param page optional {@link com.xiaomi.ai.api.intent.domain.ConnectionSharing.ConnectionSharingPage}
         */
        public setting setPage(Slot<ConnectionSharingPage> page) {
            this.page = Optional.ofNullable(page);
            return this;
        }

        public static setting read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting this_ = new setting();
            // When the page key is absent, setPage is never called and page keeps its
            // Optional.empty() initial value, so write omits it as well.
            if (entityType.has("page")) {
                this_.setPage(IntentUtils.<ConnectionSharingPage>readSlot(entityType.get("page"), ConnectionSharingPage.class));
            }

            return this_;
        }

        public static ObjectNode write(setting this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // Only a present page is emitted, so the empty object {} is how a setting without a
            // page is encoded.
            if (this_.page.isPresent()) {
                node.set("page", IntentUtils.<ConnectionSharingPage>writeSlot(this_.page.get()));
            }
            return node;
        }
    }
    /**
     * to match entityType: apn
     */
    public static class apn implements EntityType{
        public apn() {
        }

        public static apn read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // apn has no fields, so the input node is never inspected, and anything in it is
            // dropped; write always yields {}.
            apn this_ = new apn();

            return this_;
        }

        public static ObjectNode write(apn this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }
    /**
     * to match entityType: vpn
     */
    public static class vpn implements EntityType{
        public vpn() {
        }

        public static vpn read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Like apn, vpn ignores its input node and always writes an empty object.
            vpn this_ = new vpn();

            return this_;
        }

        public static ObjectNode write(vpn this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    /**
     * Wire names are the lowercase-initial second constructor argument, e.g. "hotspot", not the
     * constant spelling Hotspot.
     */
    public enum ConnectionSharingPage {
        @JsonEnumDefaultValue
        Hotspot(1, "hotspot"),
        PersonalDNS(2, "personalDNS"),
        MiMutualTrans(3, "miMutualTrans");

        private int id;
        private String name;

        ConnectionSharingPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
        public static ConnectionSharingPage find(String name) {
            for (ConnectionSharingPage value : ConnectionSharingPage.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Unmatched names, and null too because equals(null) is false, fall back to
            // values()[0], Hotspot, which is also the Jackson default. For example,
            // find("PersonalDNS") fails against "personalDNS"? No, it matches; but
            // find("personaldns") matches nothing and returns Hotspot, not PersonalDNS.
            return ConnectionSharingPage.values().length > 0 ? ConnectionSharingPage.values()[0] : null;
        }

        public static ConnectionSharingPage read(String name) {
            return ConnectionSharingPage.find(name);
        }

        public static String write(ConnectionSharingPage prop) {
            // Emits the stored wire name, so read(write(p)) returns p for every constant; a null
            // prop throws NullPointerException.
            return prop.getName();
        }
    }
}
