/*
 * Holds one optional datetime slot, typed as Miai.Datetime, for a schedule intent. read sets the
 * slot only when the JSON has a datetime key, and write adds that key only when the slot is
 * present. As a result, an input without datetime round-trips to an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class ScheduleIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts empty, so an instance made with the implicit constructor writes {}.
     */
    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

    @Override
    protected T entity() {
        return (T) new general();
    }

    public static ScheduleIntent read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ScheduleIntent ret = new ScheduleIntent<>();
        if (reader.has("datetime")) {
            ret.setDatetime(IntentUtils.<Miai.Datetime>readSlot(reader.get("datetime"), Miai.Datetime.class));
        }
        return ret;
    }

    public static JsonNode write(ScheduleIntent x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
        if (x.datetime.isPresent()) {
            // The raw Slot cast lets the Miai.Datetime slot pass to writeSlot without its type
            // argument.
            ret.put("datetime", IntentUtils.writeSlot((Slot) x.datetime.get()));
        }
        return ret;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    /**
     * Wraps the argument through Optional.ofNullable and returns this for chaining.
     */
    public ScheduleIntent setDatetime(Slot<Miai.Datetime> datetime) {
        this.datetime = Optional.ofNullable(datetime);
        return this;
    }
}
