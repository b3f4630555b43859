package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Domain holding only a required entity type. It has no slots, so nothing beyond the entity type
 * is read or written.
 */
public class USBFlashDrive<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {
    @Required
    private T entity_type;

    public USBFlashDrive() {
    }

    public USBFlashDrive(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Deserialize from MiAi IntentJson.
     *
     * @param r the source IntentJson object
     * @param intent_instance_name the intentName of this intent object
     * @return a intent object
     */
    public static USBFlashDrive read(JsonNode r, Optional<String> intent_instance_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // All content comes from the entity type resolved under "USBFlashDrive". Nothing else in r
        // is read.
        USBFlashDrive<?> result = new USBFlashDrive<>(IntentUtils.readEntityType(r, "USBFlashDrive", intent_instance_name));

        return result;
    }

    /**
     * Serialize to MiAi IntentJson.
     *
     * @param source the source intent object
     * @return a writer
     */
    public static JsonNode write(USBFlashDrive source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The writer is whatever writeEntityType returns, cast to ObjectNode. Any other type
        // fails here with ClassCastException.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(source.entity_type);

        return result;
    }

    /**
     * 获取属性 entity_type 的值。
     *
     * @return entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * 设置属性 entity_type 需要设置的值。
     *
     * @param entity_type 领域实体类型
     * @return 修改以后的当前的 USBFlashDrive 对象
     */
    @Required
    public USBFlashDrive setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * 获取当前领域实体对象的领域实体类型。
     *
     * @return 领域实体的泛型参数 T
     */
    @Override
    protected T entity() {
        // null on an instance from the no-argument constructor until setEntityType runs.
        return this.entity_type;
    }

    public static class installation implements EntityType {

        public installation() {
        }

        /**
         * installation has no fields, so every call returns a fresh empty instance.
         */
        public static installation read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            installation result = new installation();

            return result;
        }

        public static ObjectNode write(installation source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }
    }
}
