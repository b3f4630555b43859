/*
 * Maps a JSON object with optional "name" and "text" slots to a Website intention and back. The
 * static read checks the reader for each key, parses it with IntentUtils.readSlot as a String slot
 * and stores it through the setters. The static write reverses this and emits a key only when its
 * Optional is present. No entity type is parsed or stored, so entity() builds a general instance
 * instead.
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

public class Website<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Starts empty, so an intention read without a "name" key also omits it on write; text below
     * follows the same rule.
     */
    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<String>> text = Optional.empty();

    /**
     * The id argument is never consulted. For input holding only "text", setText is the only
     * setter that runs and name stays empty.
     */
    public static Website read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Website intention = new Website();
        if(reader.has("name")){
            intention.setName(IntentUtils.<String>readSlot(reader.get("name"), String.class));
        }
        if(reader.has("text")){
            intention.setText(IntentUtils.<String>readSlot(reader.get("text"), String.class));
        }
        return intention;
    }

    public static JsonNode write(Website website)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (website.name.isPresent()) {
            // website is a raw Website, so its field types erase to a raw Optional and get()
            // yields Object; the (Slot) cast is what lets writeSlot accept it.
            writer.set("name", IntentUtils.writeSlot((Slot) website.name.get()));
        }
        if (website.text.isPresent()) {
            writer.set("text", IntentUtils.writeSlot((Slot) website.text.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        // Builds a new general object on each call, since this class holds no entity_type field to
        // return.
        return (T) new general();
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    public Optional<Slot<String>> getText() {
        return text;
    }

    public Website setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Website setText(Slot<String> text) {
        this.text = Optional.ofNullable(text);
        return this;
    }

}
