/*
 * Handles a deny intent that has no slots. read ignores its input and returns a new instance,
 * write returns an empty JSON object, and entity() gives a fresh general on each call.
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

public class DenyIntent<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
     *
     * @param reader 读取器
     * @return entity
     */
    public static DenyIntent read(JsonNode reader, Optional<String> topic) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Neither reader nor topic is consulted, so any input, including an empty object, yields
        // the same kind of empty instance.
        DenyIntent entity = new DenyIntent();
        return entity;
    }

    /**
     * 对象解析器，将该意图对应的entity解析成target
     *
     * @param entity 意图对应的entity
     * @return target
     */
    public static JsonNode write(DenyIntent entity) throws InvocationTargetException, NoSuchMethodException,
        IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        // The cast to T is unchecked, and each call returns a distinct general.
        return (T) new general();
    }


}
