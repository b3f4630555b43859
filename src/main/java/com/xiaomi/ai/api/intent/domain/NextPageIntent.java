/*
 * Maps a next-page intent to and from JSON trees. read copies the optional "page_name" and
 * "ordinal" slots when their keys exist, and write adds each present slot to a fresh object.
 * entity() supplies a new general instance because no entity type is stored.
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

public class NextPageIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> page_name = Optional.empty();
    private Optional<Slot<Integer>> ordinal = Optional.empty();



    /*parse NextPageIntent object ...*/
    public static NextPageIntent read(JsonNode root, Optional<String> domain) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        // No entity type is read; the node carries only the two slot keys, and any other key is
        // left unread.
        NextPageIntent __obj = new NextPageIntent();

        if(root.has("page_name"))
            __obj.setPageName(IntentUtils.<String>readSlot(root.get("page_name"), String.class));

        if(root.has("ordinal"))
            __obj.setOrdinal(IntentUtils.<Integer>readSlot(root.get("ordinal"), Integer.class));

        return __obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T entity() {
        // Unchecked cast to T; a new general object is created on each call.
        return (T) new general();
    }

    public NextPageIntent() {
    }

    /*serialize NextPageIntent object ...*/
    public static JsonNode write(NextPageIntent arg) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // An instance with neither slot set writes as {}.
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

        if(arg.page_name.isPresent())
            __writer.set("page_name", IntentUtils.writeSlot((Slot) arg.page_name.get()));
        if(arg.ordinal.isPresent())
            __writer.set("ordinal", IntentUtils.writeSlot((Slot) arg.ordinal.get()));

        return __writer;
    }

    public Optional<Slot<Integer>> getOrdinal() {
        return this.ordinal;
    }

    public Optional<Slot<String>> getPageName() {
        return this.page_name;
    }

    /**
     * Chained setter; it wraps the slot in Optional.ofNullable and returns this.
     */
    public NextPageIntent setOrdinal(Slot<Integer> slot) {
        this.ordinal = Optional.ofNullable(slot);
        return this;
    }

    public NextPageIntent setPageName(Slot<String> slot) {
        this.page_name = Optional.ofNullable(slot);
        return this;
    }
}
