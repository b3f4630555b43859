/*
 * Defines an intent entity with a required entity type and an optional target slot whose values
 * come from the nested RingType enum. read gets the entity type from IntentUtils.readEntityType
 * with the name "RingTone" and the refer value, and then reads target only when its key exists.
 * write adds target to the entity type's JSON object only when the slot is present. RingType
 * supplies static read and write that convert between constants and their name strings.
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
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class RingTone<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Empty by default, so a RingTone without a target writes only the entity-type fields.
     */
    private Optional<Slot<RingType>> target = Optional.empty();
    /**
     * Required because entity() returns it and write builds its output from it.
     */
    @Required
    private T entity_type;

    @Required
    public RingTone setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public RingTone setTarget(Slot<RingType> target) {
        this.target = Optional.ofNullable(target);
        return this;
    }

    public Optional<Slot<RingType>> getTarget() {
        return target;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    public RingTone() {
    }

    public RingTone(T entity_type) {
        this.entity_type = entity_type;
    }

    public static RingTone read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        RingTone e = new RingTone<>(IntentUtils.readEntityType(r, "RingTone", refer));
        if (r.has("target")) {
            e.setTarget(IntentUtils.readSlot(r.get("target"), RingType.class));
        }

        return e;
    }

    public static JsonNode write(RingTone e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The target key is added to the object built for the entity type. ObjectNode.put replaces
        // any same-named key already there.
        ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(e.entity_type);
        if (e.target.isPresent()) {
            w.put("target", IntentUtils.writeSlot((Slot<RingType>) e.target.get()));
        }

        return w;
    }

    /**
     * Each constant has a numeric id from 1 to 4 and a name string equal to its constant name.
     * Phone is marked with Jackson's JsonEnumDefaultValue, the constant Jackson uses for unknown
     * values when that feature is enabled.
     */
    public enum RingType {
        @JsonEnumDefaultValue
        Phone(1, "Phone"),
        Alarm(2, "Alarm"),
        Schedule(3, "Schedule"),
        Notice(4, "Notice");

        private int id;
        private String name;

        RingType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * A linear scan with exact, case-sensitive equals on the name. find("Alarm") returns
         * Alarm, but find("alarm") matches nothing.
         */
        public static RingType find(String name) {
            for (RingType type : RingType.values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // When nothing matches, including a null argument, the first constant (Phone) is
            // returned, so find never returns null.
            return RingType.values()[0];
        }

        public static RingType read(String name) {
            return find(name);
        }

        /**
         * Returns the name string, so write(find(s)) gives back s for any of the four exact names.
         */
        public static String write(RingType ringType) {
            return ringType.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
