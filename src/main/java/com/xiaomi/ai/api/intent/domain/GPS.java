/*
 * Converts a GPS intent between a Jackson node and Java. read builds the entity type through
 * readEntityType under the name "GPS" and then reads an optional delay slot as Miai.Duration;
 * write emits the entity type's node followed by delay when present. The nested setting class is a
 * field-free EntityType whose read ignores input and whose write yields {}.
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

public class GPS<T extends EntityType> extends IntentionEntity<T, general> {

    public static class setting implements EntityType {
        public static ObjectNode write(setting obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

        public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }
    }

    public static GPS read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        GPS ret = new GPS(IntentUtils.readEntityType(reader, "GPS", asr));

        // Only the presence of "delay" is tested, so a key holding JSON null is still passed to
        // readSlot.
        if (reader.has("delay")) {
            ret.setDelay(IntentUtils.readSlot(reader.get("delay"), Miai.Duration.class));
        }

        return ret;
    }

    public static JsonNode write(GPS obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast requires writeEntityType to return an ObjectNode; otherwise ClassCastException
        // is thrown.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        if (obj.delay.isPresent()) {
            writer.set("delay", IntentUtils.writeSlot((Slot) obj.delay.get()));
        }

        return writer;
    }

    @Required
    private T entity_type;
    /**
     * Starts empty; setDelay(null) returns it to empty through ofNullable, and write then omits
     * the key.
     */
    private Optional<Slot<Miai.Duration>> delay = Optional.empty();

    public GPS() {
    }

    public GPS(T type) {
        this.entity_type = type;
    }

    @Override
    protected T entity() {
        // Returns the stored type, which is null after the no-argument constructor until
        // setEntityType runs.
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public GPS setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Optional<Slot<Miai.Duration>> getDelay() {
        return delay;
    }

    public GPS setDelay(Slot<Miai.Duration> delay) {
        this.delay = Optional.ofNullable(delay);
        return this;
    }

}
