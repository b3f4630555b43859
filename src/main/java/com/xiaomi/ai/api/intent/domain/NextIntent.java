/*
 * Maps a follow-up intent to and from Jackson JSON trees without an entity type. read copies the
 * optional "keyword", "ordinal", "measure_word" and "position" slots from the node, and write
 * emits each one that is present into a fresh object. entity() builds a new general instance on
 * each call rather than storing one.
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

public class NextIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> keyword = Optional.empty();
    private Optional<Slot<Integer>> ordinal = Optional.empty();
    /**
     * Reuses the MeasureWord type defined in SelectIntent, so both intents read the same
     * measure-word values.
     */
    private Optional<Slot<SelectIntent.MeasureWord>> measure_word = Optional.empty();
    private Optional<Slot<String>> position = Optional.empty();



    /*parse NextIntent object ...*/
    public static NextIntent read(JsonNode root, Optional<String> domain) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        // No entity type is read, so the node holds only slot keys and the no-argument constructor
        // suffices.
        NextIntent __obj = new NextIntent();

        if(root.has("keyword"))
            __obj.setKeyword(IntentUtils.<String>readSlot(root.get("keyword"), String.class));

        if(root.has("ordinal"))
            __obj.setOrdinal(IntentUtils.<Integer>readSlot(root.get("ordinal"), Integer.class));

        if(root.has("measure_word"))
            __obj.setMeasureWord(IntentUtils.<SelectIntent.MeasureWord>readSlot(root.get("measure_word"), SelectIntent.MeasureWord.class));

        if(root.has("position"))
            __obj.setPosition(IntentUtils.<String>readSlot(root.get("position"), String.class));

        return __obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T entity() {
        // The cast is unchecked: by erasure nothing is tested here, so a caller whose T is not
        // general would fail only where the result is used as T. Each call returns a new instance.
        return (T) new general();
    }

    public NextIntent() {
    }

    /*serialize NextIntent object ...*/
    public static JsonNode write(NextIntent arg) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // Starts from an empty object rather than an entity-type node, so the result is {} when no
        // slot is present.
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

        if(arg.keyword.isPresent())
            __writer.set("keyword", IntentUtils.writeSlot((Slot) arg.keyword.get()));
        if(arg.ordinal.isPresent())
            __writer.set("ordinal", IntentUtils.writeSlot((Slot) arg.ordinal.get()));
        if(arg.measure_word.isPresent())
            __writer.set("measure_word", IntentUtils.writeSlot((Slot) arg.measure_word.get()));
        if(arg.position.isPresent())
            __writer.set("position", IntentUtils.writeSlot((Slot) arg.position.get()));

        return __writer;
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public Optional<Slot<SelectIntent.MeasureWord>> getMeasureWord() {
        return this.measure_word;
    }

    public Optional<Slot<Integer>> getOrdinal() {
        return this.ordinal;
    }

    public Optional<Slot<String>> getPosition() {
        return this.position;
    }

    /**
     * Setters wrap the slot with Optional.ofNullable and return this for chaining.
     */
    public NextIntent setKeyword(Slot<String> slot) {
        this.keyword = Optional.ofNullable(slot);
        return this;
    }

    public NextIntent setMeasureWord(Slot<SelectIntent.MeasureWord> slot) {
        this.measure_word = Optional.ofNullable(slot);
        return this;
    }

    public NextIntent setOrdinal(Slot<Integer> slot) {
        this.ordinal = Optional.ofNullable(slot);
        return this;
    }

    public NextIntent setPosition(Slot<String> slot) {
        this.position = Optional.ofNullable(slot);
        return this;
    }
}
