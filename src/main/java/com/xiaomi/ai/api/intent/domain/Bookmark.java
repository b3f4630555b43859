/*
 * Represents a bookmark intent that carries no slots and stores no entity type. read ignores both
 * its JSON node and its type name and returns a new empty instance. write ignores its argument and
 * returns a new empty JSON object, so nothing carries through a round trip.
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

public class Bookmark<T extends EntityType> extends IntentionEntity<T, general> {

    public Bookmark() {
    }

    public static Bookmark read(JsonNode reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Bookmark bookmark = new Bookmark();
        return bookmark;
    }

    public static JsonNode write(Bookmark bookmark) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        return (T)(new general());
    }


}
