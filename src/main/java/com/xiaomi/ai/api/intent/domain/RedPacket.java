/*
 * Maps a red packet intent between JSON and Java objects. Besides the entity-type payload, the
 * outer class carries two optional slots: "source", holding a RedPacketSource constant, and
 * "received", holding a Boolean. read builds the instance from IntentUtils.readEntityType and then
 * adds each optional slot only when its key is present. write emits the payload's object and then
 * adds those same keys only for slots that are set. The nested sum and number payloads have no
 * fields, and RedPacketSource converts between its constants and the names stored in them.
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

public class RedPacket<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * Both optional fields start empty, so write can call isPresent() on an instance that never
     * had them set.
     */
    private Optional<Slot<RedPacketSource>> source = Optional.empty();
    private Optional<Slot<Boolean>> received = Optional.empty();

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Boolean>> getReceived() {
        return received;
    }

    public Optional<Slot<RedPacketSource>> getSource() {
        return source;
    }

    @Required
    public RedPacket setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public RedPacket setReceived(Slot<Boolean> received) {
        this.received = Optional.ofNullable(received);
        return this;
    }

    public RedPacket setSource(Slot<RedPacketSource> source) {
        this.source = Optional.ofNullable(source);
        return this;
    }

    public RedPacket() {
    }

    public static RedPacket read(JsonNode in, Optional<String> instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        RedPacket ret = new RedPacket(IntentUtils.readEntityType(in, "RedPacket", instance));
        // The optional keys are looked up on the same node that was passed to readEntityType, so
        // source and received sit beside the payload's own keys in one JSON object.
        if (in.has("source")) {
            ret.setSource(IntentUtils.readSlot(in.get("source"), RedPacket.RedPacketSource.class));
        }
        if (in.has("received")) {
            ret.setReceived(IntentUtils.readSlot(in.get("received"), Boolean.class));
        }
        return ret;
    }

    public static JsonNode write(RedPacket intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        if (intent.source.isPresent()) {
            // Because intent is a raw RedPacket, get() yields Object, and the cast to Slot
            // restores the type writeSlot takes; ObjectNode.set replaces any key of the same name
            // already in the payload's object.
            out.set("source", IntentUtils.writeSlot((Slot) intent.source.get()));
        }
        if (intent.received.isPresent()) {
            out.set("received", IntentUtils.writeSlot((Slot) intent.received.get()));
        }
        return out;
    }

    public RedPacket(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class sum implements EntityType {
        /**
         * Ignores the node and returns an empty sum; number below behaves the same way, so these
         * two payloads carry no data of their own.
         */
        public static sum read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            sum ret = new sum();
            return ret;
        }

        public static ObjectNode write(sum intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }

    public static class number implements EntityType {
        public static number read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            number ret = new number();
            return ret;
        }

        public static ObjectNode write(number intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }

    public enum RedPacketSource {
        /**
         * Jackson uses this constant for unrecognized input only when its
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is enabled; find below applies its
         * own first-constant fallback regardless.
         */
        @JsonEnumDefaultValue()
        Wechat(1, "wechat"),
        QQ(2, "QQ");

        private int id;
        private String name;

        RedPacketSource(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Compares against the stored name, not the constant name, and is case-sensitive:
         * find("QQ") returns QQ, but find("qq") or find(null) matches nothing and returns the
         * first constant, Wechat.
         */
        public static RedPacketSource find(String name) {
            for (RedPacketSource type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static RedPacketSource read(String type) {
            return RedPacketSource.find(type);
        }

        /**
         * Emits the stored name, so Wechat is written as "wechat", which find maps back to Wechat.
         */
        public static String write(RedPacketSource type) {
            return type.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
