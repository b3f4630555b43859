/*
 * Holds a required entity type and a required package_name string slot, and converts them to and
 * from JSON. read takes the entity type from readEntityType with the name Jingdong and the label,
 * then reads package_name from the same node. write adds package_name to the node returned by
 * writeEntityType. The nested search type carries a required keyword slot and the nested page type
 * an optional name slot, each read and written by its own static pair.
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

public class Jingdong<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Jingdong setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Stored as a bare Slot rather than an Optional, so an unset value is null rather than empty.
     */
    @Required
    private Slot<String> package_name;

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public Jingdong setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    public static Jingdong read(JsonNode reader, Optional<String> label)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Jingdong jingdong = new Jingdong(
                IntentUtils.readEntityType(reader, "Jingdong", label)
        );

        // Read without a has check: a missing package_name gives null from JsonNode.get, and the
        // outcome is then decided by readSlot.
        jingdong.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));

        return jingdong;
    }

    public static JsonNode write(Jingdong jingdong)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(jingdong.entity_type);
        // Written unconditionally, unlike optional slots, so a null field is passed to writeSlot
        // as is.
        writer.set("package_name", IntentUtils.writeSlot(jingdong.package_name));

        return writer;
    }

    public Jingdong(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required fields at once. The one-argument constructor leaves package_name null
     * until setPackageName is called.
     */
    public Jingdong(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    public Jingdong() {
    }


    public static class search implements EntityType {
        @Required
        private Slot<String> keyword;

        @Required
        public Slot<String> getKeyword() {
            return keyword;
        }

        @Required
        public search setKeyword(Slot<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        public static search read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            search jingdongSearchValue = new search();

            // keyword is read with no presence check, in line with its required status; an absent
            // key reaches readSlot as null.
            jingdongSearchValue.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));

            return jingdongSearchValue;
        }

        public static ObjectNode write(search jingdongSearchValue)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            writer.set("keyword", IntentUtils.writeSlot(jingdongSearchValue.keyword));

            return writer;
        }

        public search(Slot<String> keyword) {
            this.keyword = keyword;
        }

        public search() {
        }
    }

    public static class page implements EntityType {
        /**
         * name is the only field and is optional, so a page read from an object without a name key
         * writes back as an empty object.
         */
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static page read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // page declares no constructor, so this uses the implicit no-argument one, leaving
            // name empty.
            page jingdongPageValue = new page();

            if (reader.has("name")) {
                jingdongPageValue.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }

            return jingdongPageValue;
        }

        public static ObjectNode write(page jingdongPageValue)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Only a present name is passed to writeSlot; get cannot throw here because isPresent
            // was checked first.
            if (jingdongPageValue.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(jingdongPageValue.name.get()));
            }

            return writer;
        }
    }
}
