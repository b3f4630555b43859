/*
 * Converts a named WeChat user intention to and from JSON. read fills the name slot from the
 * "name" key, and write emits only that key. No entity type is stored: entity() builds a fresh
 * general value on each call.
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

public class WeChatUser<T extends EntityType> extends IntentionEntity<T,general> {

    public static WeChatUser read(JsonNode reader, Optional<String> rootKey) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        WeChatUser intention = new WeChatUser();
        // Jackson's get returns null when "name" is absent, and that null is passed to readSlot
        // unguarded.
        intention.setName(IntentUtils.readSlot(reader.get("name"), String.class));

        return intention;
    }

    @SuppressWarnings("unchecked")
    public static JsonNode write(WeChatUser intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        // getName() is used without a check, so write depends on name having been set by read, the
        // setter or the one-argument constructor.
        writer.set("name", IntentUtils.writeSlot(intention.getName()));

        return writer;
    }

    @Override
    protected T entity() {
        // Returns a new general instance on every call, cast to T. Because of erasure the cast is
        // not checked at this point.
        return (T) new com.xiaomi.ai.api.intent.general();
    }

    /**
     * The only data this intention carries; it stays null after the no-argument constructor until
     * set.
     */
    @Required
    private Slot<String> name;

    @Required
    public Slot<String> getName() {
        return name;
    }

    @Required
    public WeChatUser setName(Slot<String> name) {
        this.name = name;
        return this;
    }

    public WeChatUser() {
    }

    public WeChatUser(Slot<String> name) {
        this.name = name;
    }

}
