/*
 * Maps a delay intent that carries one optional duration slot to and from JSON. read fills the
 * slot only when a duration key exists, write emits it only when it is present, and the entity
 * type is a new general instance on each entity() call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class DelayIntent<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Starts empty, so a DelayIntent made without read writes an empty object.
     */
    private Optional<Slot<Miai.Duration>> duration = Optional.empty();

    /**
     * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
     *
     * @param reader 读取器
     * @return entity
     */
    public static DelayIntent read(JsonNode reader, Optional<String> topic) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        DelayIntent entity = new DelayIntent();
        if (reader.has("duration")) {
            // The slot value is decoded as Miai.Duration.
            entity.setDuration(IntentUtils.readSlot(reader.get("duration"), Miai.Duration.class));
        }
        return entity;
    }

    /**
     * 对象解析器，将该意图对应的entity解析成target
     *
     * @param entity 意图对应的entity
     * @return target
     */
    public static JsonNode write(DelayIntent entity) throws InvocationTargetException, NoSuchMethodException,
        IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (entity.duration.isPresent()) {
            // The raw DelayIntent parameter erases the field's generic type, so get() returns
            // Object and needs the cast to Slot.
            writer.set("duration", IntentUtils.writeSlot((Slot) entity.duration.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // Creates a new general on each call rather than storing one.
        return (T) new general();
    }

    public Optional<Slot<Miai.Duration>> getDuration() {
        return duration;
    }

    /**
     * A null argument is wrapped by ofNullable instead of being rejected; this is returned for
     * chaining.
     */
    public DelayIntent setDuration(Slot<Miai.Duration> duration) {
        this.duration = Optional.ofNullable(duration);
        return this;
    }


}
