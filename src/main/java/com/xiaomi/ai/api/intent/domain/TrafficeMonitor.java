/*
 * Reads and writes a traffic-monitor intent that carries no slots: read ignores its JSON and slot
 * name and returns a fresh instance, and write always returns a new empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class TrafficeMonitor<T extends EntityType> extends IntentionEntity<T, general> {

    public TrafficeMonitor() {

    }

    public static TrafficeMonitor read(JsonNode root, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        TrafficeMonitor ret = new TrafficeMonitor();
        return ret;
    }

    public static JsonNode write(TrafficeMonitor entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        // No entity type is stored, so each call builds a new general and casts it to T unchecked,
        // returning a different object every time.
        return (T) new general();
    }
}
