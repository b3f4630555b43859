/*
 * Converts one audio-app intent entity between a Jackson JSON tree and Java objects. It keeps the
 * entity-type object from IntentUtils.readEntityType, under the domain name "Ximalaya", together
 * with a required package_name slot, both drawn from one flat JSON object. The nested history and
 * local entity types carry no fields of their own.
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

public class Ximalaya<T extends EntityType> extends IntentionEntity<T, general>
{
    @Required
    private T entity_type;

    @Required
    private Slot<String> package_name;

    public Ximalaya()
    {
    }

    /**
     * Reads the entity type and package_name from the same node. A missing package_name key gives
     * null from Jackson's get, and that null is passed straight to readSlot.
     */
    public static Ximalaya read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        Ximalaya ximalaya = new Ximalaya<>(IntentUtils.readEntityType(reader, "Ximalaya", entityType));
        ximalaya.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));

        return ximalaya;
    }

    public static JsonNode write(Ximalaya ximalaya)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // Relies on writeEntityType returning an ObjectNode, since the cast fails otherwise.
        // package_name is then added after whatever fields that node already has, replacing any
        // field of the same name.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(ximalaya.entity_type);

        writer.put("package_name", IntentUtils.writeSlot(ximalaya.package_name));

        return writer;
    }

    /**
     * Returns entity_type, the same object as getEntityType.
     */
    @Override
    protected T entity()
    {
        return this.entity_type;
    }

    @Required
    public T getEntityType()
    {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName()
    {
        return package_name;
    }

    @Required
    public Ximalaya setEntityType(T entity_type)
    {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Ximalaya setPackageName(Slot<String> package_name)
    {
        this.package_name = package_name;
        return this;
    }

    /**
     * Sets only the entity type; package_name stays null until setPackageName runs.
     */
    public Ximalaya(T entity_type)
    {
        this.entity_type = entity_type;
    }

    public Ximalaya(T entity_type, Slot<String> package_name)
    {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * A marker entity type with no fields. read ignores its reader entirely, so any keys in the
     * JSON are dropped.
     */
    public static class history implements EntityType
    {
        public static history read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            history history = new history();

            return history;
        }

        public static ObjectNode write(history history)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            // Always returns a new empty object.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }
    }

    /**
     * Another field-less entity type: read discards the JSON content, and write yields an empty
     * object.
     */
    public static class local implements EntityType
    {
        public static local read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            local local = new local();

            return local;
        }

        public static ObjectNode write(local local)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }
    }
}
