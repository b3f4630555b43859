/*
 * Models a video intention made of a required entity type and a required package_name slot, with
 * one nested entity type, page, that carries an optional name. read builds the intention from the
 * entity type that IntentUtils.readEntityType returns for the domain string "XiGuaVideo" and the
 * id. It then reads package_name without a presence check. write takes the entity type's JSON as
 * its base object and sets package_name on it.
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

public class XiGuaVideo<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * A bare Slot rather than an Optional, so write passes it to writeSlot even when it is null.
     */
    @Required
    private Slot<String> package_name;

    public static class page implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        /**
         * name is read only when reader.has("name") is true, and write skips it when it is empty.
         */
        public static page read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page entity = new page();
            if(reader.has("name")){
                entity.setName(IntentUtils.<String>readSlot(reader.get("name"), String.class));
            }
            return entity;
        }

        /**
         * An empty name yields {}, because the key is written only when the Optional is present.
         */
        public static ObjectNode write(page entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }


    public static XiGuaVideo read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        XiGuaVideo intention = new XiGuaVideo(
                IntentUtils.<EntityType>readEntityType(reader, "XiGuaVideo", id)
        );
        // There is no has() check here: a missing "package_name" key makes reader.get return null,
        // and readSlot then receives that null.
        intention.setPackageName(IntentUtils.<String>readSlot(reader.get("package_name"), String.class));
        return intention;
    }

    public static JsonNode write(XiGuaVideo xiGuaVideo)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(xiGuaVideo.entity_type);
        // Set after the entity-type fields, so ObjectNode.set replaces any "package_name" key that
        // output already held.
        writer.set("package_name", IntentUtils.writeSlot(xiGuaVideo.package_name));
        return writer;
    }

    @Override
    protected T entity() {
        // Returns the stored entity type, which is null until a constructor or setEntityType
        // supplies it.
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
    public XiGuaVideo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public XiGuaVideo setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Leaves both required fields null. The one-argument form, which read uses, still needs
     * setPackageName afterwards, and the two-argument form fills both.
     */
    public XiGuaVideo() {
    }

    public XiGuaVideo(T entity_type) {
        this.entity_type = entity_type;
    }

    public XiGuaVideo(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

}
