/*
 * Represents the TicketGrabbingBall intent with no slots and no stored entity type. read returns a
 * new instance without examining reader or entityType, and write always yields an empty JSON
 * object. entity() supplies a general instance.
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

public class TicketGrabbingBall<T extends EntityType> extends IntentionEntity<T, general> {
    public TicketGrabbingBall() {
    }


    public static TicketGrabbingBall read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new TicketGrabbingBall();
    }

    public static JsonNode write(TicketGrabbingBall ticketGrabbingBall) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    /**
     * A new general object is created and cast to T on each call.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }


}
