/*
 * Represents a next-screen intent that carries no slots. read ignores the node's content and
 * returns a new instance, and write always returns an empty JSON object. entity() yields a fresh
 * general on each call through an unchecked cast to T.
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

public class NextScreenIntent<T extends EntityType> extends IntentionEntity<T, general> {


    /*parse NextScreenIntent object ...*/
    public static NextScreenIntent read(JsonNode root, Optional<String> domain) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        NextScreenIntent __obj = new NextScreenIntent();

        return __obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T entity() {
        return (T) new general();
    }

    public NextScreenIntent() {
    }

    /*serialize NextScreenIntent object ...*/
    public static JsonNode write(NextScreenIntent arg) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // The output has no keys, so anything in the node given to read is lost when it is read
        // and then written back.
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

        return __writer;
    }
}
