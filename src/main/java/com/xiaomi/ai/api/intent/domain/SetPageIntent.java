/*
 * Maps a page-setting intent to and from JSON through three optional slots: page_name, ordinal and
 * relative. read copies each key it finds into a slot through the chained setters, and write emits
 * only the slots that are present, so keys absent on input stay absent on output. The entity type
 * is never read from the JSON; entity() supplies it.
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

public class SetPageIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * All three slots start as Optional.empty(), so a freshly built instance writes as an empty
     * JSON object.
     */
    private Optional<Slot<String>> page_name = Optional.empty();
    private Optional<Slot<Integer>> ordinal = Optional.empty();
    private Optional<Slot<String>> relative = Optional.empty();

    public SetPageIntent() {
    }

    /**
     * Each key is guarded by has(), so a missing key leaves its field empty; for example, a node
     * holding only ordinal yields an intent whose getPageName() and getRelative() stay empty. The
     * entityType argument is not consulted.
     */
    public static SetPageIntent read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        SetPageIntent result = new SetPageIntent();
        if (reader.has("page_name")) {
            result.setPageName(IntentUtils.readSlot(reader.get("page_name"), String.class));
        }
        if (reader.has("ordinal")) {
            result.setOrdinal(IntentUtils.readSlot(reader.get("ordinal"), Integer.class));
        }
        if (reader.has("relative")) {
            result.setRelative(IntentUtils.readSlot(reader.get("relative"), String.class));
        }
        return result;
    }

    public static JsonNode write(SetPageIntent value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Starts from a fresh empty node, because this intent has no entity-type fields of its own
        // to write.
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        // Keys are added in the same order read checks them: page_name, ordinal, relative.
        if (value.page_name.isPresent()) {
            writer.put("page_name", IntentUtils.writeSlot((Slot) value.page_name.get()));
        }
        if (value.ordinal.isPresent()) {
            writer.put("ordinal", IntentUtils.writeSlot((Slot) value.ordinal.get()));
        }
        if (value.relative.isPresent()) {
            writer.put("relative", IntentUtils.writeSlot((Slot) value.relative.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // A new general object is built on every call and unchecked-cast to T.
        return (T) new general();
    }

    public Optional<Slot<Integer>> getOrdinal() {
        return this.ordinal;
    }

    public Optional<Slot<String>> getPageName() {
        return this.page_name;
    }

    public Optional<Slot<String>> getRelative() {
        return this.relative;
    }

    public SetPageIntent setOrdinal(Slot<Integer> value) {
        this.ordinal = Optional.ofNullable(value);
        return this;
    }

    public SetPageIntent setPageName(Slot<String> value) {
        this.page_name = Optional.ofNullable(value);
        return this;
    }

    public SetPageIntent setRelative(Slot<String> value) {
        this.relative = Optional.ofNullable(value);
        return this;
    }
}
