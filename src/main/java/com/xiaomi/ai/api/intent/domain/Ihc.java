package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import errors.IntentParseException;

/**
 * Wraps one entity type under the "Ihc" domain. entity_type is the only state, so reading and
 * writing come down to the entity's own fields.
 */
public class Ihc<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public Ihc() {
    }

    /**
     * The domain name "Ihc" and the optional intent are passed to readEntityType, which chooses
     * and builds the concrete entity type.
     */
    public static Ihc read(IntentReader mnode, Optional<String> intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        return new Ihc<>(
                IntentUtils.readEntityType(mnode, "Ihc", intent)
        );
    }

    public static IntentReader write(Ihc mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Throws ClassCastException if writeEntityType returns anything other than an
        // IntentWriter. Nothing is added beyond the entity's own fields.
        return (IntentWriter)IntentUtils.writeEntityType(mdata.entity_type);
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Ihc setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Ihc(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        public static Ihc.brightness read(IntentReader mnode) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Ihc.brightness mdata = new Ihc.brightness();
            // "value" is read without a has() check, unlike the optional fields in this package.
            // readSlot therefore receives whatever get returns when the key is missing.
            mdata.setValue(IntentUtils.readSlot(mnode.get("value"), Integer.class));
            return mdata;
        }

        public static IntentWriter write(Ihc.brightness mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter m = IntentUtils.objectMapper.createNode();
            // set is called even when value is null, so this write does not skip an absent value.
            m.set("value", IntentUtils.writeSlot(mdata.value));
            return m;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }

    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        public static Ihc.brightnessLevel read(IntentReader mnode) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Ihc.brightnessLevel mdata = new Ihc.brightnessLevel();
            mdata.setValue(IntentUtils.readSlot(mnode.get("value"), Integer.class));
            return mdata;
        }

        public static IntentWriter write(Ihc.brightnessLevel mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter m = IntentUtils.objectMapper.createNode();
            m.set("value", IntentUtils.writeSlot(mdata.value));
            return m;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }
}
