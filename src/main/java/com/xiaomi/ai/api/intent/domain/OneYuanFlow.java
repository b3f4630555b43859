/*
 * Models an intent with no slots: read ignores both its JSON input and the domain and returns a
 * fresh instance, and write ignores its argument and returns an empty JSON object, so a
 * read-then-write round trip always yields {}.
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

public class OneYuanFlow<T extends EntityType>
    extends IntentionEntity<T, general>
{
    @Override
    protected T entity()
    {
        // A new general is built on every call. The cast to T is unchecked and erased, so nothing
        // is checked here; a caller typed with a different T would only fail where it uses the
        // result.
        return (T)new general();
    }


    public static OneYuanFlow read(JsonNode intentReader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        OneYuanFlow<general> result = new OneYuanFlow<>();
        return result;
    }

    public static JsonNode write(OneYuanFlow value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
        return intentWriter;
    }
}
