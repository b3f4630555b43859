/*
 * Represents a sedentary-reminder intent that carries no data. read returns a new instance
 * whatever the JSON node and device id hold. write emits an empty JSON object, so a round trip
 * drops any input fields. entity() answers with a general instance created fresh each time instead
 * of a stored value.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class SedentaryReminder<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    public static SedentaryReminder read(JsonNode reader, Optional<String> targetDeviceId) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        SedentaryReminder result = new SedentaryReminder();

        return result;
    }

    public static JsonNode write(SedentaryReminder intentReaderObj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        return writer;
    }

    @Override
    protected T entity() {
        // A new object per call; no field backs it.
        return (T) new com.xiaomi.ai.api.intent.general();
    }

    public SedentaryReminder() {
    }
}
