/*
 * Models the ContinueIntent intent, which has no entity-type field and carries only an optional
 * keyword slot. read fills keyword only when the node has that key. write emits a fresh object
 * that contains keyword only when it is present, so an intent without a keyword serializes as {}.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class ContinueIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> keyword = Optional.empty();

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    /**
     * @param keyword optional
     */
    public ContinueIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    public static ContinueIntent read(JsonNode intentNode, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ContinueIntent<EntityType> this_ = new ContinueIntent<>();

        if (intentNode.has("keyword")) {
            this_.setKeyword(IntentUtils.<String>readSlot(intentNode.get("keyword"), String.class));
        }

        return this_;
    }

    public static JsonNode write(ContinueIntent this_)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (this_.keyword.isPresent()) {
            node.set("keyword", IntentUtils.writeSlot((Slot) this_.keyword.get()));
        }
        return node;
    }

    @Override
    protected T __1() {
        // With no stored entity type, each call returns a new general instance. The cast to T is
        // unchecked and erased at runtime, so the result is a general whatever T was chosen.
        return (T) new general();
    }
}
