/*
 * Wraps one required entity type for the TextToSpeech intent and converts it to and from JSON.
 * read passes the reader, the literal "TextToSpeech" and the optional entity-type name to
 * IntentUtils.readEntityType and stores the result. write serializes only that stored value. The
 * nested setting type has no fields, so it reads from any node and writes an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class TextToSpeech<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Leaves entity_type null until setEntityType is called, so write would hand null to
     * writeEntityType.
     */
    public TextToSpeech() {
    }


    @Required
    private T entity_type;

    /**
     * All parsing is delegated to readEntityType; no other key of reader is examined here.
     */
    public static TextToSpeech read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        TextToSpeech textToSpeech = new TextToSpeech<>(IntentUtils.readEntityType(reader, "TextToSpeech", entityType));
        return textToSpeech;
    }

    /**
     * The output holds only what writeEntityType produces for entity_type. The cast assumes that
     * result is an ObjectNode.
     */
    public static JsonNode write(TextToSpeech textToSpeech) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(textToSpeech.entity_type);
        return intentWriter;
    }

    /**
     * Hands the stored entity type to the IntentionEntity base class.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    @Required
    public TextToSpeech setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }


    public TextToSpeech(T entityType) {
        this.entity_type = entityType;
    }


    /**
     * Field-less entity type: read ignores its node, and write returns a new empty ObjectNode on
     * every call.
     */
    public static class setting implements EntityType {

        public setting() {
        }

        public static setting read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }

        public static ObjectNode write(setting instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


}
