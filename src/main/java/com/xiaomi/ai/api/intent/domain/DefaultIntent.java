package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import node.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Intent with no slots. read ignores both reader and topic, and write yields an empty writer.
 */
public class DefaultIntent<T extends EntityType>
        extends IntentionEntity<T, general> {

    /**
     * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
     *
     * @param reader 读取器
     * @return entity
     */
    public static DefaultIntent read(IntentReader reader, Optional<String> topic) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException, IntentParseException {
        DefaultIntent entity = new DefaultIntent();
        return entity;
    }

    /**
     * 对象解析器，将该意图对应的entity解析成target
     *
     * @param entity 意图对应的entity
     * @return target
     */
    public static IntentReader write(DefaultIntent entity) throws InvocationTargetException, NoSuchMethodException,
        IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.createWriter();
        return writer;
    }

    /**
     * Builds a new general on each call. The cast is unchecked, so a T other than general fails
     * only where the result is used as T.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }


}
