/*
 * Maps a delete intent with two optional slots, a Boolean complete flag and a String keyword, to
 * and from JSON. read sets each slot only when its key exists, and write emits each one only when
 * present, complete first and then keyword. entity() supplies a fresh general as the entity type,
 * and the setters let the slots be filled or replaced before writing.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class DeleteIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Both slots default to empty, so reading an empty object and writing the result gives an
     * empty object again.
     */
    private Optional<Slot<Boolean>> complete = Optional.empty();
    private Optional<Slot<String>> keyword = Optional.empty();

    /**
     * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
     *
     * @param reader 读取器
     * @return entity
     */
    public static DeleteIntent read(JsonNode reader, Optional<String> topic) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        DeleteIntent entity = new DeleteIntent();
        // The keys are checked independently; input containing only keyword leaves complete empty.
        if (reader.has("complete")) {
            entity.setComplete(IntentUtils.readSlot(reader.get("complete"), Boolean.class));
        }
        if (reader.has("keyword")) {
            entity.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
        }
        return entity;
    }

    /**
     * 对象解析器，将该意图对应的entity解析成target
     *
     * @param entity 意图对应的entity
     * @return target
     */
    public static JsonNode write(DeleteIntent entity) throws InvocationTargetException, NoSuchMethodException,
        IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        // The casts to Slot are needed because the raw parameter type makes get() return Object.
        if (entity.complete.isPresent()) {
            writer.set("complete", IntentUtils.writeSlot((Slot) entity.complete.get()));
        }
        if (entity.keyword.isPresent()) {
            writer.set("keyword", IntentUtils.writeSlot((Slot) entity.keyword.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // A new general is produced on each call; nothing is stored for the entity type.
        return (T) new general();
    }

    public Optional<Slot<Boolean>> getComplete() {
        return complete;
    }

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    /**
     * A null argument goes through ofNullable rather than throwing, and this is returned so
     * setComplete and setKeyword can be chained.
     */
    public DeleteIntent setComplete(Slot<Boolean> complete) {
        this.complete = Optional.ofNullable(complete);
        return this;
    }

    public DeleteIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }


}
