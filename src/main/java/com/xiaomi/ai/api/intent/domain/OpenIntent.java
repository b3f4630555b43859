/*
 * Maps an intent with a single optional string slot, keyword, to and from JSON, with the entity
 * type always a new general. read sets keyword only when the node has that key, and write emits it
 * only when present. An input without keyword therefore reads to an empty slot and writes back as
 * {}.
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

public class OpenIntent<T extends EntityType>
    extends IntentionEntity<T, general>
{
    @Override
    protected T entity()
    {
        // A new general is built on every call. The cast to T is unchecked and erased, so it
        // performs no check here.
        return (T)new general();
    }


    private Optional<Slot<String>> keyword;
    public OpenIntent setKeyword(Slot<String> slot) {
        this.keyword = Optional.ofNullable(slot);
        return this;
    }
    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }
    public OpenIntent() {
        // Starts empty so write's isPresent call never meets a null field.
        keyword = Optional.empty();
    }

    public static OpenIntent read(JsonNode intentReader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        OpenIntent<general> result = new OpenIntent<>();
        if(intentReader.has("keyword")){
            result.setKeyword(IntentUtils.readSlot(intentReader.get("keyword"), String.class));
        }

        return result;
    }

    public static JsonNode write(OpenIntent value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
        if (value.keyword.isPresent()) {
            // value is a raw OpenIntent, so keyword's get() returns Object and needs the (Slot)
            // cast before writeSlot will accept it.
            intentWriter.set("keyword", IntentUtils.writeSlot((Slot) value.keyword.get()));
        }
        return intentWriter;
    }
}
