/*
 * Holds one required string slot, service_name, and converts it to and from JSON through
 * IntentUtils. read builds the instance directly from the node's service_name field, and write
 * turns it back into a one-field object. entity() returns a fresh general because no entity type
 * is stored.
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
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Covid19Service<T extends EntityType> extends IntentionEntity<T, general> {


    @Required
    private Slot<String> service_name;

    public Covid19Service(Slot<String> service_name) {
        this.service_name = service_name;
    }

    public Covid19Service() {
    }

    /**
     * Unlike the optional slots elsewhere, this field has no has() check: when the key is missing,
     * Jackson's get returns null, and that null is passed to readSlot.
     */
    public static Covid19Service read(JsonNode objectNode, Optional<String> intentKey) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        
            Covid19Service result = new Covid19Service(
                IntentUtils.readSlot(objectNode.get("service_name"), String.class)
            );
            

            return result;
           
    }

    /**
     * The field is written unconditionally, so an instance from the no-arg constructor passes a
     * null slot to writeSlot.
     */
    public static JsonNode write(Covid19Service covid19Service) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        
            writer.put("service_name", IntentUtils.writeSlot(covid19Service.service_name));
            

        return writer;
    }

    @Override
    protected T entity() {
        
            return (T) new general();
        
    }

    @Required
    public Slot<String> getServiceName() {
        return this.service_name;
    }

    @Required
    public Covid19Service setServiceName(Slot<String> service_name) {
        this.service_name = service_name;
        return this;
    }

}
