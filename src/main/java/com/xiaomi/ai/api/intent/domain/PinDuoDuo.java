/*
 * Models an entity with a required entity type and a required package_name string slot, and
 * converts it to and from JSON. Static read resolves the entity type through
 * IntentUtils.readEntityType with the "PinDuoDuo" name and the hint, then always reads
 * "package_name". Static write starts from the JSON of writeEntityType and always adds that key.
 * The nested search and page types each carry one optional string slot, keyword and name, which is
 * written only when set.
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

public class PinDuoDuo<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * A plain field with no Optional wrapper, so it starts as null. The no-argument and
     * one-argument constructors leave it null until setPackageName or the two-argument constructor
     * supplies it.
     */
    @Required
    private Slot<String> package_name;

    public PinDuoDuo() {
    }

    public PinDuoDuo(T entity_type) {
        this.entity_type = entity_type;
    }

    public PinDuoDuo(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public PinDuoDuo setEntityType(T v) {
        this.entity_type = v;
        return this;
    }

    @Required
    public PinDuoDuo setPackageName(Slot<String> v) {
        this.package_name = v;
        return this;
    }

    public static PinDuoDuo read(JsonNode entity, Optional<String> hint) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException{
        EntityType entityType = IntentUtils.readEntityType(entity, "PinDuoDuo", hint);
        PinDuoDuo<EntityType> result = new PinDuoDuo<>(entityType);
        // No has check here because the slot is required. If the key is missing, JsonNode.get
        // returns null and readSlot receives that null.
        result.setPackageName(IntentUtils.readSlot(entity.get("package_name"), String.class));
        return result;
    }

    public static JsonNode write(PinDuoDuo value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        // Written unconditionally, so a PinDuoDuo whose package_name was never set passes null to
        // writeSlot. No cast is needed since the field is not wrapped in Optional.
        result.set("package_name", IntentUtils.writeSlot(value.package_name));
        return result;
    }

    /**
     * keyword is optional: read leaves it empty when there is no "keyword" key, and write then
     * emits an empty object.
     */
    public static class search implements EntityType {
        private Optional<Slot<String>> keyword = Optional.empty();

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public search setKeyword(Slot<String> v) {
            this.keyword = Optional.ofNullable(v);
            return this;
        }

        public static search read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            search result = new search();
            if (entity.has("keyword")) {
                result.setKeyword(IntentUtils.readSlot(entity.get("keyword"), String.class));
            }
            return result;
        }

        public static ObjectNode write(search value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (value.keyword.isPresent()) {
                result.set("keyword", IntentUtils.writeSlot(value.keyword.get()));
            }
            return result;
        }

    }

    /**
     * Follows the same pattern as search, with its one optional string slot under the key "name".
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> v) {
            this.name = Optional.ofNullable(v);
            return this;
        }

        public static page read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page result = new page();
            if (entity.has("name")) {
                result.setName(IntentUtils.readSlot(entity.get("name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(page value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(value.name.get()));
            }
            return result;
        }

    }
}
