/*
 * Models an intention made of a required entity type and a required package-name string slot, and
 * maps it to and from one flat Jackson object. read builds the entity type first through
 * IntentUtils.readEntityType, then fills the slot from the "package_name" field. write takes the
 * node produced for the entity type and adds "package_name" into it. The nested page entity type
 * holds an optional name slot that is written only when set.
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

public class Douyin<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The entity type for this intention; entity() hands it to the IntentionEntity base, and write
     * serialises it first so that the other keys are added into its object.
     */
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Douyin() {
    }

    public Douyin(T entity_type) {
        this.entity_type = entity_type;
    }

    public Douyin(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    /**
     * Setters return this as a raw Douyin so calls can be chained, which drops the type parameter
     * T from the result.
     */
    @Required
    public Douyin setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Douyin setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * The instance is constructed around the entity type, so that is read first; package_name is
     * then read with no has() check, unlike the optional slots in page.
     */
    public static Douyin read(JsonNode dict, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Douyin intention = new Douyin<>(IntentUtils.readEntityType(dict, "Douyin", domainName));
        intention.setPackageName(IntentUtils.readSlot(dict.get("package_name"), String.class));
        return intention;
    }

    public static JsonNode write(Douyin intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast requires writeEntityType to return an ObjectNode; any other JsonNode kind
        // raises ClassCastException here.
        ObjectNode intentionWriter = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
        intentionWriter.set("package_name", IntentUtils.writeSlot(intention.package_name));
        return intentionWriter;
    }


    public static class page implements EntityType {

        /**
         * Starts empty so that write omits an unset name instead of writing null; setName(null)
         * also leaves it empty because of ofNullable.
         */
        private Optional<Slot<String>> name = Optional.empty();

        public page() {
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static page read(JsonNode dict) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page entity = new page();
            if (dict.has("name")) {
                entity.setName(IntentUtils.readSlot(dict.get("name"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(page entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode entityWriter = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                entityWriter.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return entityWriter;
        }
    }
}
