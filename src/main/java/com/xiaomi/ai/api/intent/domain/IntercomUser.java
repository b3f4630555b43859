/*
 * Models an intercom target as five optional slots (device category, device name, send-to-all
 * flag, room, home) and converts it to and from a JSON object. read fills a slot only when its key
 * exists in the input, and write emits a slot only when it is present, so a read followed by a
 * write keeps the same set of keys. It has no entity-type data of its own: entity() supplies a new
 * general instance, and the label passed to read is not used.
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

public class IntercomUser<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Every slot starts empty and becomes present only after its setter receives a non-null value.
     */
    private Optional<Slot<String>> device_category = Optional.empty();

    private Optional<Slot<String>> device_name = Optional.empty();

    private Optional<Slot<Boolean>> is_send_all = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<String>> home = Optional.empty();

    public Optional<Slot<String>> getDeviceCategory() {
        return device_category;
    }

    public Optional<Slot<String>> getDeviceName() {
        return device_name;
    }

    public Optional<Slot<String>> getHome() {
        return home;
    }

    public Optional<Slot<Boolean>> getIsSendAll() {
        return is_send_all;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    /**
     * Optional.ofNullable means passing null clears the slot instead of storing a null. Returning
     * this allows chaining, as in new IntercomUser().setRoom(r).setHome(h).
     */
    public IntercomUser setDeviceCategory(Slot<String> device_category) {
        this.device_category = Optional.ofNullable(device_category);
        return this;
    }

    public IntercomUser setDeviceName(Slot<String> device_name) {
        this.device_name = Optional.ofNullable(device_name);
        return this;
    }

    public IntercomUser setHome(Slot<String> home) {
        this.home = Optional.ofNullable(home);
        return this;
    }

    public IntercomUser setIsSendAll(Slot<Boolean> is_send_all) {
        this.is_send_all = Optional.ofNullable(is_send_all);
        return this;
    }

    public IntercomUser setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

    public static IntercomUser read(JsonNode reader, Optional<String> label)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Starts empty and never calls readEntityType, so no entity-type fields are read from the
        // input and label plays no part.
        IntercomUser intercomUser = new IntercomUser();

        // Testing has before get keeps an absent key from reaching readSlot. A key that is present
        // is passed on whatever its value, and the setter leaves the slot empty if readSlot gives
        // back null.
        if (reader.has("device_category")) {
            intercomUser.setDeviceCategory(IntentUtils.readSlot(reader.get("device_category"), String.class));
        }

        if (reader.has("device_name")) {
            intercomUser.setDeviceName(IntentUtils.readSlot(reader.get("device_name"), String.class));
        }

        if (reader.has("is_send_all")) {
            // Boolean is the only non-string class given to readSlot here; the other four slots
            // are read as String.
            intercomUser.setIsSendAll(IntentUtils.readSlot(reader.get("is_send_all"), Boolean.class));
        }

        if (reader.has("room")) {
            intercomUser.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        if (reader.has("home")) {
            intercomUser.setHome(IntentUtils.readSlot(reader.get("home"), String.class));
        }

        return intercomUser;
    }

    /**
     * Starts from an empty writer rather than an entity-type writer, so the output holds only the
     * slots that are present. The raw Slot casts let writeSlot accept each typed slot. Returning
     * the writer as an JsonNode compiles only because ObjectNode is assignable to it.
     */
    public static JsonNode write(IntercomUser intercomUser)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (intercomUser.device_category.isPresent()) {
            writer.set("device_category", IntentUtils.writeSlot((Slot) intercomUser.device_category.get()));
        }

        if (intercomUser.device_name.isPresent()) {
            writer.set("device_name", IntentUtils.writeSlot((Slot) intercomUser.device_name.get()));
        }

        if (intercomUser.is_send_all.isPresent()) {
            writer.set("is_send_all", IntentUtils.writeSlot((Slot) intercomUser.is_send_all.get()));
        }

        if (intercomUser.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) intercomUser.room.get()));
        }

        if (intercomUser.home.isPresent()) {
            writer.set("home", IntentUtils.writeSlot((Slot) intercomUser.home.get()));
        }

        return writer;
    }
}
