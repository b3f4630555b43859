package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Domain with no entity type field and no slots. read and write take nothing from their input and
 * always give an empty result.
 */
public class TvMode<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    public TvMode() {
    }

    /**
     * Deserialize from MiAi IntentJson.
     *
     * @param r the source IntentJson object
     * @param intent_instance_name the intentName of this intent object
     * @return a intent object
     */
    public static TvMode read(JsonNode r, Optional<String> intent_instance_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        TvMode<?> result = new TvMode<>();

        return result;
    }

    /**
     * Serialize to MiAi IntentJson.
     *
     * @param source the source intent object
     * @return a writer
     */
    public static JsonNode write(TvMode source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();

        return result;
    }

    /**
     * 获取当前领域实体对象的领域实体类型。
     *
     * @return 领域实体的泛型参数 T
     */
    @Override
    protected T entity() {
        // Builds a new general on every call. The cast to T is unchecked, so if T is not general
        // the ClassCastException appears where the caller uses the result.
        return (T) new com.xiaomi.ai.api.intent.general();
    }
}
