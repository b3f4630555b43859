/*
 * Maps a screenshot intent between a Jackson JSON object and three optional typed slots: a Boolean
 * full_screen flag and String app_name and package_name slots. read builds an instance through the
 * chained setters and parses each key only when it is present. write walks the same three fields
 * and emits a key only where the field's Optional is present, so a read followed by a write keeps
 * just the keys that were in the input. entity() does not look at these slots and returns a new
 * general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class ScreenShot<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    /**
     * Each slot field starts empty, so an instance that never went through a setter writes as an
     * empty JSON object.
     */
    private Optional<Slot<java.lang.Boolean>> full_screen = Optional.empty();

    private Optional<Slot<String>> app_name = Optional.empty();

    private Optional<Slot<String>> package_name = Optional.empty();

    public static ScreenShot read(JsonNode reader, Optional<String> targetDeviceId) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ScreenShot result = new ScreenShot();

        // An absent key is skipped rather than read, which leaves the field empty; the value class
        // tells IntentUtils.readSlot how to type the slot contents.
        if (reader.has("full_screen")) {
            result.setFullScreen(IntentUtils.readSlot(reader.get("full_screen"), java.lang.Boolean.class));
        }
        if (reader.has("app_name")) {
            result.setAppName(IntentUtils.readSlot(reader.get("app_name"), String.class));
        }
        if (reader.has("package_name")) {
            result.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));
        }

        return result;
    }

    public static JsonNode write(ScreenShot intentReaderObj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        // Keys are written in the same order that read checks them; the raw Slot cast only drops
        // the generic parameter for writeSlot.
        if (intentReaderObj.full_screen.isPresent()) {
            writer.set("full_screen", IntentUtils.writeSlot((Slot) intentReaderObj.full_screen.get()));
        }
        if (intentReaderObj.app_name.isPresent()) {
            writer.set("app_name", IntentUtils.writeSlot((Slot) intentReaderObj.app_name.get()));
        }
        if (intentReaderObj.package_name.isPresent()) {
            writer.set("package_name", IntentUtils.writeSlot((Slot) intentReaderObj.package_name.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
        // Builds a new general object on every call instead of returning stored state.
        return (T) new com.xiaomi.ai.api.intent.general();
    }

    public Optional<Slot<String>> getAppName() {
        return app_name;
    }

    public Optional<Slot<java.lang.Boolean>> getFullScreen() {
        return full_screen;
    }

    public Optional<Slot<String>> getPackageName() {
        return package_name;
    }

    public ScreenShot setAppName(Slot<String> app_name) {
        this.app_name = Optional.ofNullable(app_name);
        return this;
    }

    public ScreenShot setFullScreen(Slot<java.lang.Boolean> full_screen) {
        this.full_screen = Optional.ofNullable(full_screen);
        return this;
    }

    public ScreenShot setPackageName(Slot<String> package_name) {
        this.package_name = Optional.ofNullable(package_name);
        return this;
    }
}
