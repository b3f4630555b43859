/*
 * Models a general-domain intent that has no slots. read returns a new empty instance whatever
 * node it is given, and entity() builds a new general each time it is called.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class AntiMissingMode<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    protected T entity() {
        return (T) new general();
    }

    public static AntiMissingMode read(JsonNode reader, Optional<String> stamp) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Neither the reader nor the stamp is used, so any node, even an empty one, produces the
        // same result.
        return new AntiMissingMode();
    }

    // This intent carries no slots, so it is written as an empty node.
    public static JsonNode write(AntiMissingMode intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }
}
