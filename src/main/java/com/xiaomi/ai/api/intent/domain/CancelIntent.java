/*
 * Converts a cancel intent between Jackson JSON and an object holding only an optional keyword
 * slot. Unlike the other classes here, it stores no entity type: read ignores the optional
 * argument and reads just "keyword" when present. write builds a fresh empty node and adds
 * "keyword" only when it is set, and entity() makes a new general on each call.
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

public class CancelIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> keyword = Optional.empty();

    public static CancelIntent read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CancelIntent cancelIntent = new CancelIntent();
        if (reader.has("keyword")) {
            cancelIntent.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
        }
        return cancelIntent;
    }

    public static JsonNode write(CancelIntent cancelIntent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode newWriter = IntentUtils.objectMapper.createObjectNode();
        if (cancelIntent.keyword.isPresent()) {
            newWriter.put("keyword", IntentUtils.writeSlot((Slot) cancelIntent.keyword.get()));
        }
        return newWriter;
    }

    @Override
    protected T entity() {
        // A new general is created on every call and cast unchecked to T; no field holds it, so
        // nothing set on this object affects the result.
        return (T) new general();
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public CancelIntent setKeyword(Slot<String> slot) {
        // Passing null empties the keyword, so write leaves it out.
        this.keyword = Optional.ofNullable(slot);
        return this;
    }
}
