/*
 * Models a right-slide intent with three optional slots, page_name, relative and ordinal, and
 * converts it to and from Jackson JSON trees. The static read decodes each slot with
 * IntentUtils.readSlot only when its key exists in the node. The static write emits only the
 * present slots under the same keys, so a read followed by a write reproduces the set of keys that
 * were there.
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

public class SlideRightIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> page_name;
    private Optional<Slot<String>> relative;
    private Optional<Slot<Integer>> ordinal;

    /**
     * Empty defaults keep write's isPresent calls from hitting null on an instance built with this
     * constructor.
     */
    public SlideRightIntent() {
        this.page_name = Optional.empty();
        this.relative = Optional.empty();
        this.ordinal = Optional.empty();
    }

    public static SlideRightIntent read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        SlideRightIntent intent = new SlideRightIntent();
        // has is true even for a key mapped to JSON null, since Jackson returns a NullNode, so
        // readSlot receives that node.
        if (reader.has("page_name")) {
            intent.setPageName(IntentUtils.readSlot(reader.get("page_name"), String.class));
        }

        if (reader.has("relative")) {
            intent.setRelative(IntentUtils.readSlot(reader.get("relative"), String.class));
        }

        if (reader.has("ordinal")) {
            // ordinal is the only slot read with Integer.class; the others use String.class.
            intent.setOrdinal(IntentUtils.readSlot(reader.get("ordinal"), Integer.class));
        }

        return intent;
    }

    public static JsonNode write(SlideRightIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Example: with relative and ordinal set, the output holds the keys relative and ordinal
        // in that order; with none set it is {}.
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (intent.page_name.isPresent()) {
            writer.set("page_name", IntentUtils.writeSlot((Slot)intent.page_name.get()));
        }

        if (intent.relative.isPresent()) {
            writer.set("relative", IntentUtils.writeSlot((Slot)intent.relative.get()));
        }

        if (intent.ordinal.isPresent()) {
            writer.set("ordinal", IntentUtils.writeSlot((Slot)intent.ordinal.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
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

    public SlideRightIntent setOrdinal(Slot<Integer> slot) {
        this.ordinal = Optional.ofNullable(slot);
        return this;
    }

    public SlideRightIntent setPageName(Slot<String> slot) {
        this.page_name = Optional.ofNullable(slot);
        return this;
    }

    public SlideRightIntent setRelative(Slot<String> slot) {
        this.relative = Optional.ofNullable(slot);
        return this;
    }
}
