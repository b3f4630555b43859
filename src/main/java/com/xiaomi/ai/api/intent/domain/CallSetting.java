/*
 * Maps a call-setting intent between Jackson JSON trees and a typed object whose only state is its
 * entity type. read hands the whole JSON node and the optional value to IntentUtils.readEntityType
 * under the domain name "CallSetting". write returns whatever IntentUtils.writeEntityType produces
 * for the stored entity type, so this class reads and writes no other keys. The two nested types
 * carry no fields: their read ignores the node, and their write yields an empty object.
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

public class CallSetting<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Field-less entity type: any JSON given to read is ignored, and each call returns a fresh
     * instance.
     */
    public static class blockList implements EntityType {
        public static blockList read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new blockList();
        }

        public static ObjectNode write(blockList list) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class whiteList implements EntityType {
        public static whiteList read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new whiteList();
        }

        public static ObjectNode write(whiteList list) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    @Required
    private T entity_type;

    public CallSetting() {
    }

    public CallSetting(T t) {
        this.entity_type = t;
    }

    public static CallSetting read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The optional argument is not used by this class itself; it is only forwarded to
        // readEntityType.
        CallSetting callSetting = new CallSetting(IntentUtils.readEntityType(reader, "CallSetting", optional));
        return callSetting;
    }

    public static JsonNode write(CallSetting callSetting) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(callSetting.entity_type);
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public CallSetting setEntityType(T t) {
        this.entity_type = t;
        return this;
    }
}
