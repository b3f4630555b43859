/*
 * Carries a single optional string slot named keyword. read sets it only when the node has that
 * key, and write adds it only when it is present, so an absent keyword stays absent across a read
 * and write. The JSON object is built fresh rather than from an entity type, and entity() returns
 * a new general on each call.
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

public class CreateIntent<T extends EntityType> extends IntentionEntity<T, general> {


    private Optional<Slot<String>> keyword = Optional.empty();

    public CreateIntent() {
    }

    public static CreateIntent read(JsonNode objectNode, Optional<String> intentKey) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    
            CreateIntent result = new CreateIntent();
            
                // JsonNode.has is true even for an explicit JSON null value, so such a key still
                // reaches readSlot.
                if(objectNode.has("keyword")) {
                    result.setKeyword(IntentUtils.readSlot(objectNode.get("keyword"), String.class));
                }


            return result;
        
    }

    public static JsonNode write(CreateIntent createIntent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        
            if(createIntent.keyword.isPresent()) {
                // createIntent is a raw CreateIntent, so keyword.get() erases to Object and needs
                // the Slot cast.
                writer.put("keyword", IntentUtils.writeSlot((Slot) createIntent.keyword.get()));
                
            }

        return writer;
    }

    @Override
    protected T entity() {
        
            return (T) new general();
        
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public CreateIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

}
