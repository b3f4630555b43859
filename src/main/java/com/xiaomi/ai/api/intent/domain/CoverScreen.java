/*
 * Represents an intent with no slots: read returns a new instance without looking at the JSON node
 * or intent key, write emits an empty JSON object, and entity() builds a general instead of
 * holding an entity type.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class CoverScreen<T extends EntityType> extends IntentionEntity<T, general> {


    public CoverScreen() {
    }

    public static CoverScreen read(JsonNode objectNode, Optional<String> intentKey) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    
            CoverScreen result = new CoverScreen();
            
    
            return result;
        
    }

    public static JsonNode write(CoverScreen coverScreen) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        
            // No entity_type field exists here, so each call creates a new general and casts it to
            // T.
            return (T) new general();
        
    }

}
