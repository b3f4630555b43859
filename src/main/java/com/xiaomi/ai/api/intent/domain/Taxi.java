/*
 * Models a taxi intent whose only data is an optional user_name slot, read from and written to
 * Jackson JSON trees. Unlike Takeaway, Taobao and Task, it stores no entity type: read ignores the
 * entity argument, and write starts from an empty object instead of an entity type's node.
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

public class Taxi<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> user_name = Optional.empty();

    public Taxi() {}

    public Optional<Slot<String>> getUserName() {
        return this.user_name;
    }

    /**
     * Passing null empties the slot through ofNullable, so write then leaves user_name out.
     */
    public Taxi setUserName(Slot<String> _arg) {
        this.user_name = Optional.ofNullable(_arg);
        return this;
    }

    public static Taxi read(JsonNode _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Taxi result = new Taxi();
        if (_reader.has("user_name")) {
            result.setUserName(IntentUtils.<String>readSlot(_reader.get("user_name"), String.class));
        }
        return result;
    }

    public static JsonNode write(Taxi _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();
        if (_intent.user_name.isPresent()) {
            _writer.set("user_name", IntentUtils.writeSlot((Slot) _intent.user_name.get()));
        }
        return _writer;
    }

    /**
     * With no stored entity type, each call returns a new general cast to T unchecked.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }
}
