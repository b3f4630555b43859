/*
 * Models an accessibility intent with one required entity type and maps it to and from Jackson
 * JSON. The static read passes the node, the name "Accessibility" and the prefix to
 * IntentUtils.readEntityType, and write serialises the stored entity type back through
 * IntentUtils.writeEntityType. Three entity kinds are nested here: talkBack, selectToSpeak and
 * display. Only display carries data, an optional boolean color_inversion slot. The other two read
 * from any node and write an empty object.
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

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * 无障碍
 */
public class Accessibility<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public static Accessibility read(JsonNode dm, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is built before the wrapper, so any reflection or JSON failure in
        // readEntityType propagates and no instance is created.
        return new Accessibility(IntentUtils.readEntityType(dm, "Accessibility", prefix));
    }

    public static JsonNode write(Accessibility obj) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
    }


    @Override
    protected T __1() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Accessibility setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Accessibility() {
    }


    public Accessibility(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * 读屏幕
     */
    public static class talkBack implements EntityType {


        /**
         * Ignores dm entirely, because the kind has no fields; any input yields a fresh instance.
         */
        public static talkBack read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new talkBack();
        }

        public static ObjectNode write(talkBack obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Always an empty object node, so writing and then reading returns an equivalent
            // instance.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /**
     * 点读
     */
    public static class selectToSpeak implements EntityType {


        public static selectToSpeak read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Like talkBack, this kind has no fields and reads the same way from any node.
            return new selectToSpeak();
        }

        public static ObjectNode write(selectToSpeak obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /**
     * 显示，含颜色反转
     */
    public static class display implements EntityType {

        /**
         * Starts as empty rather than null, so write and getColorInversion can call isPresent
         * without a null check.
         */
        private Optional<Slot<Boolean>> color_inversion = Optional.empty();

        public static display read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            display entity = new display();
            // The slot is set only when the key exists; a missing key leaves it empty. Jackson's
            // has also returns true for an explicit JSON null, and that null node still goes to
            // readSlot.
            if (dm.has("color_inversion")) {
                entity.setColorInversion(IntentUtils.readSlot(dm.get("color_inversion"), Boolean.class));
            }
            return entity;
        }

        public static ObjectNode write(display obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode dm = IntentUtils.objectMapper.createObjectNode();

            // An unset slot leaves the key out, so a display without a colour setting writes {}.
            if (obj.color_inversion.isPresent()) {
                dm.set("color_inversion", IntentUtils.writeSlot(obj.color_inversion.get()));
            }

            return dm;
        }


        public Optional<Slot<Boolean>> getColorInversion() {
            return this.color_inversion;
        }

        public display setColorInversion(Slot<Boolean> colorInversion) {
            // ofNullable means passing null clears the slot instead of storing null.
            this.color_inversion = Optional.ofNullable(colorInversion);
            return this;
        }

    }


}
