/*
 * Maps a recipe intent between Jackson JSON trees and Java objects. The outer class holds one
 * entity-type payload, which read fills through IntentUtils.readEntityType under the name "Recipe"
 * and write turns back into a JSON object through writeEntityType. Three payload types are nested
 * here: tag has a required name slot and an optional type slot, while style and ingredient each
 * have only a required name slot. Each payload's read builds an empty instance and fills it
 * through its setters, and its write emits the same keys that read looks for.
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

public class Recipe<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Recipe setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Recipe() {
    }

    public static Recipe read(JsonNode in, Optional<String> instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The instance argument is used only as a pass-through to readEntityType, together with
        // the fixed name "Recipe".
        Recipe ret = new Recipe(IntentUtils.readEntityType(in, "Recipe", instance));
        return ret;
    }

    public static JsonNode write(Recipe intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Casting to ObjectNode requires writeEntityType to produce a JSON object for the payload;
        // any other node type fails here with ClassCastException.
        ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        return out;
    }

    public Recipe(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class tag implements EntityType {
        /**
         * Starts as Optional.empty() so that write can test isPresent() on a tag whose type was
         * never read or set; without this initializer that call would throw NullPointerException
         * on a fresh tag.
         */
        private Optional<Slot<String>> type = Optional.empty();
        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        public Optional<Slot<String>> getType() {
            return type;
        }

        @Required
        public tag setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public tag setType(Slot<String> type) {
            // Wraps the bare Slot in Optional.ofNullable, so callers pass a plain slot while
            // getType hands back the wrapper.
            this.type = Optional.ofNullable(type);
            return this;
        }

        public tag() {
        }

        public static tag read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            tag ret = new tag();
            // name is read unconditionally, while type is read only when its key exists. For input
            // holding just "name", the tag keeps type empty, and write later emits only "name".
            ret.setName(IntentUtils.readSlot(in.get("name"), String.class));
            if (in.has("type")) {
                ret.setType(IntentUtils.readSlot(in.get("type"), String.class));
            }
            return ret;
        }

        public static ObjectNode write(tag intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            out.set("name", IntentUtils.writeSlot(intent.name));
            if (intent.type.isPresent()) {
                out.set("type", IntentUtils.writeSlot(intent.type.get()));
            }
            return out;
        }

        public tag(Slot<String> name) {
            this.name = name;
        }
    }

    public static class style implements EntityType {
        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public style setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public style() {
        }

        public static style read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            style ret = new style();
            // style stores just the name slot; any other key in the node is ignored by this read
            // and never produced by write.
            ret.setName(IntentUtils.readSlot(in.get("name"), String.class));
            return ret;
        }

        public static ObjectNode write(style intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            out.set("name", IntentUtils.writeSlot(intent.name));
            return out;
        }

        public style(Slot<String> name) {
            this.name = name;
        }
    }

    public static class ingredient implements EntityType {
        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public ingredient setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public ingredient() {
        }

        public static ingredient read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ingredient ret = new ingredient();
            // Same single-name shape as style, so the JSON of an ingredient and of a style look
            // alike and only the Java type tells them apart.
            ret.setName(IntentUtils.readSlot(in.get("name"), String.class));
            return ret;
        }

        public static ObjectNode write(ingredient intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            out.set("name", IntentUtils.writeSlot(intent.name));
            return out;
        }

        public ingredient(Slot<String> name) {
            this.name = name;
        }
    }
}
