/*
 * Carries a smart-device intent with two optional string slots, category and room, and converts it
 * to and from a Jackson JSON tree. read fills a new instance only from the keys present in the
 * given node. write builds a new object node that holds only the slots that are set, under the
 * same key names.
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
 * Intention entity SmartDevice
 */
public class SmartDevice<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 智能设备的类别 General category of intelligent equipment
     */
    private Optional<Slot<String>> category = Optional.empty();

    /**
     * Equipment room location
     */
    private Optional<Slot<String>> room = Optional.empty();

    @Override
    protected T entity() {
        // Returns a newly built general object on each call instead of a stored entity type, so no
        // entity type has to be set or read for this class.
        return (T) new general();
    }

    /**
     * 智能设备的类别 General category of intelligent equipment
     */
    public Optional<Slot<String>> getCategory() {
        return this.category;
    }

    /**
     * Equipment room location
     */
    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    /**
     * 智能设备的类别 General category of intelligent equipment
     *
     * @param category the category to set.
     */
    public SmartDevice setCategory(final Slot<String> category) {
        // Wrapping with ofNullable lets a null argument reset the slot to empty, which makes write
        // leave the key out.
        this.category = Optional.ofNullable(category);
        return this;
    }

    /**
     * Equipment room location
     *
     * @param room the room to set.
     */
    public SmartDevice setRoom(final Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public static SmartDevice read(final JsonNode reader,
                                  final Optional<String> entry) throws InvocationTargetException,
            NoSuchMethodException,
            IllegalAccessException,
            JsonProcessingException {
        final SmartDevice o = new SmartDevice();
        if (reader.has("category")) {
            o.setCategory(IntentUtils.readSlot(reader.get("category"), String.class));
        }

        if (reader.has("room")) {
            o.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        return o;
    }

    public static JsonNode write(final SmartDevice o) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        final ObjectNode w = IntentUtils.objectMapper.createObjectNode();
        if (o.category.isPresent()) {
            // o is a raw SmartDevice, so category.get() is typed as Object and the Slot cast is
            // needed for the call to compile.
            w.put("category", IntentUtils.writeSlot((Slot) o.category.get()));
        }

        if (o.room.isPresent()) {
            w.put("room", IntentUtils.writeSlot((Slot) o.room.get()));
        }

        return w;
    }

}
