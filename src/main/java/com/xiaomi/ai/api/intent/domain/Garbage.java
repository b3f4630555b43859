package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import output.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Garbage entity. Unlike the optional slots elsewhere, entity and attribute are plain Slot fields
 * that can hold null.
 */
public class Garbage<T extends EntityType> extends IntentionEntity<T, general> {

    public static class classification implements EntityType {
        public static IntentWriter write(classification obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.newWriter();
        }

        public static classification read(IntentReader reader) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new classification();
        }
    }

    public static class introduction implements EntityType {
        public static IntentWriter write(introduction obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.newWriter();
        }

        public static introduction read(IntentReader reader) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new introduction();
        }
    }

    /**
     * entity and attribute are read without a has() check, so both keys are expected to be present
     * in the input.
     */
    public static Garbage read(IntentReader reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        Garbage ret = new Garbage(IntentUtils.readEntityType(reader, "Garbage", asr));

        ret.setEntity(IntentUtils.readSlot(reader.get("entity"), String.class));

        ret.setAttribute(IntentUtils.readSlot(reader.get("attribute"), String.class));

        return ret;
    }

    public static IntentReader write(Garbage obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Both required slots are written without a null check. The caller must have set them
        // first.
        IntentWriter writer = (IntentWriter) IntentUtils.writeEntityType(obj.entity_type);
        writer.set("entity", IntentUtils.writeSlot(obj.entity));

        writer.set("attribute", IntentUtils.writeSlot(obj.attribute));

        return writer;
    }

    @Required
    private T entity_type;
    @Required
    private Slot<String> entity;
    @Required
    private Slot<String> attribute;

    /**
     * Leaves all three required fields null.
     */
    public Garbage() {
    }

    public Garbage(T type) {
        this.entity_type = type;
    }

    public Garbage(T entity_type, Slot<String> entity, Slot<String> attribute) {
        this.entity_type = entity_type;
        this.entity = entity;
        this.attribute = attribute;
    }

    /**
     * Returns the entity type, not the entity slot held in the field of a similar name.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Garbage setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Slot<String> getEntity() {
        return entity;
    }

    /**
     * Stores the argument as-is. Null is not converted to an empty value.
     */
    @Required
    public Garbage setEntity(Slot<String> entity) {
        this.entity = entity;

        return this;
    }

    @Required
    public Slot<String> getAttribute() {
        return attribute;
    }

    /**
     * Stores the argument as-is, including null.
     */
    @Required
    public Garbage setAttribute(Slot<String> attribute) {
        this.attribute = attribute;
        return this;
    }

}
