/*
 * Models an intention whose only content is a required entity type, and maps it to and from a
 * Jackson tree. read delegates to IntentUtils.readEntityType, passing this class's simple name as
 * a string literal and the caller's optional domain name. write returns the node that
 * IntentUtils.writeEntityType produces for that entity type. The nested directive entity type
 * wraps a single name slot typed by Vehicle.DRDirective and writes it under the "name" key.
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

public class DriveRecorder<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return this.entity_type;
    }


    public DriveRecorder() {
    }

    public DriveRecorder(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public DriveRecorder setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }



    public static DriveRecorder read(JsonNode intentReader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new DriveRecorder<>(IntentUtils.readEntityType(intentReader, "DriveRecorder", optional));
    }

    public static JsonNode write(DriveRecorder intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // No keys are added beyond those of the entity type, so the result is exactly the entity
        // type's own node, cast to ObjectNode.
        return (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
    }

    public static class directive implements EntityType{


        /**
         * The name slot is a plain field rather than an Optional, so read always calls setName and
         * write always emits the "name" key, whatever the slot holds.
         */
        @Required
        private Slot<Vehicle.DRDirective> name;

        public directive() {
        }

        public directive(Slot<Vehicle.DRDirective> name) {
            this.name = name;
        }


        @Required
        public Slot<Vehicle.DRDirective> getName() {
            return this.name;
        }

        @Required
        public directive setName(Slot<Vehicle.DRDirective> name) {
            this.name = name;
            return this;
        }

        /**
         * Unlike the has()-guarded optional slots elsewhere, the "name" field is fetched
         * unconditionally and passed straight to readSlot with the DRDirective class.
         */
        public static directive read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            directive entity = new directive();
            entity.setName(IntentUtils.readSlot(intentReader.get("name"), Vehicle.DRDirective.class));
            return entity;
        }

        public static ObjectNode write(directive sub) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode subWriter = IntentUtils.objectMapper.createObjectNode();
            subWriter.set("name", IntentUtils.writeSlot(sub.name));
            return subWriter;
        }

    }
}
