/*
 * Maps a red packet helper intent between JSON and Java objects. It wraps one entity-type payload,
 * which read gets from IntentUtils.readEntityType under the name "RedPacketHelper" and write turns
 * back into a JSON object through writeEntityType. Of the nested payloads, only function carries
 * data: a required slot of the RPHelperFunction enum under the key "type". The others (info,
 * moreSetting, notification, quickPattern and suspensionWindow) have no fields, ignore their input
 * on read and write an empty object. RPHelperFunction maps between its constants and their stored
 * names, falling back to its first constant for an unknown name.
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

public class RedPacketHelper<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public RedPacketHelper setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public RedPacketHelper() {
    }

    public static RedPacketHelper read(JsonNode in, Optional<String> instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Unlike RedPacket, this class reads no slots of its own; only the entity type comes from
        // the node.
        RedPacketHelper ret = new RedPacketHelper(IntentUtils.readEntityType(in, "RedPacketHelper", instance));
        return ret;
    }

    public static JsonNode write(RedPacketHelper intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Requires the payload to serialize as an ObjectNode; any other node type fails at this
        // cast.
        ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        return out;
    }

    public RedPacketHelper(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class function implements EntityType {
        @Required
        private Slot<RPHelperFunction> type;

        @Required
        public Slot<RPHelperFunction> getType() {
            return type;
        }

        @Required
        public function setType(Slot<RPHelperFunction> type) {
            this.type = type;
            return this;
        }

        public function() {
        }

        public static function read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            function ret = new function();
            // There is no has() check because "type" is required; a missing key hands Jackson's
            // null from get straight to readSlot.
            ret.setType(IntentUtils.readSlot(in.get("type"), RPHelperFunction.class));
            return ret;
        }

        public static ObjectNode write(function intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            // Writes only "type", mirroring read, so the output object holds exactly one key.
            out.set("type", IntentUtils.writeSlot(intent.type));
            return out;
        }

        public function(Slot<RPHelperFunction> type) {
            this.type = type;
        }
    }

    public enum RPHelperFunction {
        /**
         * Marks FromWhoGetMost as Jackson's fallback for unknown values when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is on, matching the first-constant fallback
         * in find.
         */
        @JsonEnumDefaultValue()
        FromWhoGetMost(1, "FromWhoGetMost"),
        WhichGroupSendMost(2, "WhichGroupSendMost");

        /**
         * id is stored and returned by getId but plays no part in find or write; only name is used
         * for conversion.
         */
        private int id;
        private String name;

        RPHelperFunction(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Here the stored names equal the constant names, so find("WhichGroupSendMost") returns
         * WhichGroupSendMost, while a case variant such as "whichgroupsendmost" matches nothing
         * and falls through to FromWhoGetMost.
         */
        public static RPHelperFunction find(String name) {
            for (RPHelperFunction type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static RPHelperFunction read(String type) {
            return RPHelperFunction.find(type);
        }

        /**
         * The written string is the stored name, which find maps back to the same constant.
         */
        public static String write(RPHelperFunction type) {
            return type.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public static class info implements EntityType {
        /**
         * Returns a new empty info for any node. moreSetting, notification, quickPattern and
         * suspensionWindow below follow the same pattern, so their JSON input is never inspected
         * and their write yields an empty object.
         */
        public static info read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            info ret = new info();
            return ret;
        }

        public static ObjectNode write(info intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }

    public static class moreSetting implements EntityType {
        public static moreSetting read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            moreSetting ret = new moreSetting();
            return ret;
        }

        public static ObjectNode write(moreSetting intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }

    public static class notification implements EntityType {
        public static notification read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            notification ret = new notification();
            return ret;
        }

        public static ObjectNode write(notification intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }

    public static class quickPattern implements EntityType {
        public static quickPattern read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            quickPattern ret = new quickPattern();
            return ret;
        }

        public static ObjectNode write(quickPattern intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }

    public static class suspensionWindow implements EntityType {
        public static suspensionWindow read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            suspensionWindow ret = new suspensionWindow();
            return ret;
        }

        public static ObjectNode write(suspensionWindow intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }
}
