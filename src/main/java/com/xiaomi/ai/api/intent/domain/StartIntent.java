/*
 * Reads and writes an app-launch intent whose only data is an optional text keyword slot. read
 * copies "keyword" into the slot only when the JSON has that key, and write emits "keyword" only
 * when the slot is present. As a result, input without a keyword round-trips to an empty object.
 * No entity type is stored or serialized here.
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

/**
 * 该意图表达用户对该应用的启动意图
 */
public class StartIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> keyword = Optional.empty();

    public static StartIntent read(JsonNode reader, Optional<String> $explictTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        com.xiaomi.ai.api.intent.domain.StartIntent $this = new com.xiaomi.ai.api.intent.domain.StartIntent();
        if (reader.has("keyword")) {
          $this.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
        }
        return $this;
    }

    public static JsonNode write(com.xiaomi.ai.api.intent.domain.StartIntent $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if ($this.keyword.isPresent()) {
          writer.set("keyword", IntentUtils.writeSlot((Slot) $this.keyword.get()));
        }
        return writer;
    }

    /**
     * Each call builds a fresh general instance and casts it unchecked to T, so the base class
     * never receives a stored entity type.
     */
    @Override
    protected T entity() {
      return (T)new com.xiaomi.ai.api.intent.general();
    }

    /**
     * 用户指定的搜寻关键词
     */
    public Optional<Slot<String>> getKeyword() {
      return this.keyword;
    }

    /**
     * 用户指定的搜寻关键词
     */
    public com.xiaomi.ai.api.intent.domain.StartIntent setKeyword(Slot<String> value) {
      this.keyword = Optional.ofNullable(value);
      return this;
    }
}
