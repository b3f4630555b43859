/*
 * Models a data-free intention: read returns a new instance whatever the node or domain name
 * holds, and write always produces an empty JSON object, so any input round-trips to {}.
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

public class EarthquakeWarning<T extends EntityType> extends IntentionEntity<T, general> {


    public EarthquakeWarning() {
    }

    /**
     * entity() supplies a newly created general, cast unchecked to T, since the class keeps no
     * entity type field.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public static EarthquakeWarning read(JsonNode intentReader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new EarthquakeWarning<>();
    }

    public static JsonNode write(EarthquakeWarning intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }
}
