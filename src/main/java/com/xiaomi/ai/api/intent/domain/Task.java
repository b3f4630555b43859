/*
 * Models a task intent with optional content, duration and datetime slots and an entity type
 * chosen by the generic parameter, and converts it to and from Jackson JSON trees. read resolves
 * the entity type via IntentUtils.readEntityType under the "Task" label, then reads each slot only
 * if its key is present. write starts from the entity type's node and adds each present slot to
 * it, in the order content, duration, datetime.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Task<T extends EntityType> extends IntentionEntity<T, general> {
    public Task(T entity) {
        super();
        this.entity_type = entity;
    }

    @Required
    private T entity_type;

    /**
     * All three slots start empty, and their setters wrap the argument with ofNullable, so setting
     * null empties a slot instead of storing null.
     */
    private Optional<Slot<String>> content = Optional.empty();

    private Optional<Slot<Miai.Duration>> duration = Optional.empty();

    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

    public Task() {}

    public Optional<Slot<String>> getContent() {
        return this.content;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    public Optional<Slot<Miai.Duration>> getDuration() {
        return this.duration;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Task setContent(Slot<String> _arg) {
        this.content = Optional.ofNullable(_arg);
        return this;
    }

    public Task setDatetime(Slot<Miai.Datetime> _arg) {
        this.datetime = Optional.ofNullable(_arg);
        return this;
    }

    public Task setDuration(Slot<Miai.Duration> _arg) {
        this.duration = Optional.ofNullable(_arg);
        return this;
    }

    @Required
    public Task setEntityType(T _arg) {
        this.entity_type = _arg;
        return this;
    }

    /**
     * Example: input with duration and datetime but no content gives a Task whose getContent() is
     * empty; writing it back emits only duration and datetime.
     */
    public static Task read(JsonNode _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Task result = new Task(IntentUtils.readEntityType(_reader, "Task", entity));
        if (_reader.has("content")) {
            result.setContent(IntentUtils.<String>readSlot(_reader.get("content"), String.class));
        }
        if (_reader.has("duration")) {
            result.setDuration(IntentUtils.<Miai.Duration>readSlot(_reader.get("duration"), Miai.Duration.class));
        }
        if (_reader.has("datetime")) {
            result.setDatetime(IntentUtils.<Miai.Datetime>readSlot(_reader.get("datetime"), Miai.Datetime.class));
        }
        return result;
    }

    public static JsonNode write(Task _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast assumes writeEntityType returns an object node, and any other node throws
        // ClassCastException. Slot keys are set on that same node, replacing any key of the same
        // name.
        ObjectNode _writer = (ObjectNode) IntentUtils.writeEntityType(_intent.entity_type);
        if (_intent.content.isPresent()) {
            _writer.set("content", IntentUtils.writeSlot((Slot) _intent.content.get()));
        }
        if (_intent.duration.isPresent()) {
            _writer.set("duration", IntentUtils.writeSlot((Slot) _intent.duration.get()));
        }
        if (_intent.datetime.isPresent()) {
            _writer.set("datetime", IntentUtils.writeSlot((Slot) _intent.datetime.get()));
        }
        return _writer;
    }

    /**
     * Returns the stored entity type, which stays null after the no-argument constructor until
     * setEntityType runs.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }
}
