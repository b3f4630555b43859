/*
 * Models a date-and-time settings intent with one optional slot naming a sub-page. read fills the
 * slot from the "page" key when present, and write emits that key only when the slot is set. The
 * nested enum maps sub-page names in JSON to constants and falls back to the first constant for
 * unknown names.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class DateTimeSetting<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Empty rather than null, so write can call isPresent directly.
     */
    private Optional<Slot<DateTimeSubPage>> page = Optional.empty();

    // This intent carries no entity type of its own, so it always reports the general one.
    @Override
    protected T entity() {
        general g = new general();
        return (T) g;
    }

    public Optional<Slot<DateTimeSetting.DateTimeSubPage>> getPage() {
        return this.page;
    }

    /**
     * Null clears the slot, so write then omits "page". Returns this for chaining.
     */
    public DateTimeSetting setPage(Slot<DateTimeSetting.DateTimeSubPage> page) {
        this.page = Optional.ofNullable(page);
        return this;
    }

    public static DateTimeSetting read(JsonNode node, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        DateTimeSetting ci = new DateTimeSetting<>();
        // Optional slot. It is read only when node.has("page") holds and is written back under the
        // same "page" key.
        if (node.has("page")) {
            ci.setPage(IntentUtils.readSlot(node.get("page"), DateTimeSetting.DateTimeSubPage.class));
        }

        return ci;
    }

    public static JsonNode write(DateTimeSetting intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (intent.page.isPresent()) {
            // The cast is needed because the raw parameter type erases page.get() to Object.
            node.set("page", IntentUtils.writeSlot(((Slot<DateTimeSetting.DateTimeSubPage>) intent.page.get())));
        }

        return node;
    }

    public static enum DateTimeSubPage {

        /**
         * Jackson's marker for the constant used for unknown values when its
         * unknown-enum-as-default feature is enabled.
         */
        @JsonEnumDefaultValue
        TimeZone(1,"TimeZone"),
        ClockStyle(2,"ClockStyle"),
        DualClock(3,"DualClock"),
        SecondClock(4,"SecondClock"),

        ;

        /**
         * id is exposed only through getId. The name field, not name(), is what find matches and
         * write emits.
         */
        private int id;
        private String name;

        DateTimeSubPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static DateTimeSetting.DateTimeSubPage find(String name) {
            for (DateTimeSetting.DateTimeSubPage value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Example: find("Calendar") and find(null) both return TimeZone, since equals matches
            // neither an unknown name nor null. The null branch applies only to an enum with no
            // constants.
            return values().length > 0 ? values()[0] : null;
        }

        public static DateTimeSetting.DateTimeSubPage read(String in) {
            return find(in);
        }

        /**
         * label must be non-null, since getName is called on it.
         */
        public static String write(DateTimeSetting.DateTimeSubPage label) {
            return label.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
