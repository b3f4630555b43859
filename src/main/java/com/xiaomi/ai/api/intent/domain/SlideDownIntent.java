/*
 * Models a slide-down intent with four optional string slots, page_name, relative, target and app,
 * and converts it to and from Jackson JSON trees. The static read copies each slot whose key
 * exists in the node through IntentUtils.readSlot with String.class. The static write emits only
 * the present slots under the same keys, so a read followed by a write keeps absent keys absent.
 * Setters wrap their argument with Optional.ofNullable and return this for chaining.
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

public class SlideDownIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> page_name;
    private Optional<Slot<String>> relative;
    private Optional<Slot<String>> target;
    private Optional<Slot<String>> app;

    /**
     * All four slots start empty so that write can call isPresent on a fresh instance without a
     * NullPointerException.
     */
    public SlideDownIntent() {
        this.page_name = Optional.empty();
        this.relative = Optional.empty();
        this.target = Optional.empty();
        this.app = Optional.empty();
    }

    public static SlideDownIntent read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        SlideDownIntent intent = new SlideDownIntent();
        // has is true for a key whose value is JSON null, because Jackson gives a NullNode for it,
        // so such a key still reaches readSlot.
        if (reader.has("page_name")) {
            intent.setPageName(IntentUtils.readSlot(reader.get("page_name"), String.class));
        }

        if (reader.has("relative")) {
            intent.setRelative(IntentUtils.readSlot(reader.get("relative"), String.class));
        }

        if (reader.has("target")) {
            intent.setTarget(IntentUtils.readSlot(reader.get("target"), String.class));
        }

        if (reader.has("app")) {
            intent.setApp(IntentUtils.readSlot(reader.get("app"), String.class));
        }

        return intent;
    }

    public static JsonNode write(SlideDownIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The four checks run in a fixed order, and ObjectNode keeps insertion order. The output
        // therefore lists keys as page_name, relative, target, app, skipping absent ones. For
        // example, an intent with only app and target set gives an object with target first, then
        // app.
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (intent.page_name.isPresent()) {
            writer.set("page_name", IntentUtils.writeSlot((Slot)intent.page_name.get()));
        }

        if (intent.relative.isPresent()) {
            writer.set("relative", IntentUtils.writeSlot((Slot)intent.relative.get()));
        }

        if (intent.target.isPresent()) {
            writer.set("target", IntentUtils.writeSlot((Slot)intent.target.get()));
        }

        if (intent.app.isPresent()) {
            writer.set("app", IntentUtils.writeSlot((Slot)intent.app.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
        // A new general is created on each call and cast unchecked to T.
        return (T) new general();
    }

    public Optional<Slot<String>> getApp() {
        return this.app;
    }

    public Optional<Slot<String>> getPageName() {
        return this.page_name;
    }

    public Optional<Slot<String>> getRelative() {
        return this.relative;
    }

    public Optional<Slot<String>> getTarget() {
        return this.target;
    }

    public SlideDownIntent setApp(Slot<String> slot) {
        this.app = Optional.ofNullable(slot);
        return this;
    }

    public SlideDownIntent setPageName(Slot<String> slot) {
        this.page_name = Optional.ofNullable(slot);
        return this;
    }

    public SlideDownIntent setRelative(Slot<String> slot) {
        this.relative = Optional.ofNullable(slot);
        return this;
    }

    public SlideDownIntent setTarget(Slot<String> slot) {
        this.target = Optional.ofNullable(slot);
        return this;
    }
}
