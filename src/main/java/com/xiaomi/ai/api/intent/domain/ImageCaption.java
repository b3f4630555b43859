/*
 * Holds an ImageCaption intent entity, whose only state is one required entity type, and converts
 * it to and from Jackson JSON trees. read passes the node, the domain name "ImageCaption" and the
 * optional intent to IntentUtils.readEntityType and wraps the result. write hands the stored
 * entity type to IntentUtils.writeEntityType and adds nothing else. The no-argument constructor
 * leaves the entity type null until setEntityType is called.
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

public class ImageCaption<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public ImageCaption() {
    }

    public static ImageCaption read(JsonNode mnode, Optional<String> intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ImageCaption<>(
                IntentUtils.readEntityType(mnode, "ImageCaption", intent)
        );
    }

    public static JsonNode write(ImageCaption mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Throws ClassCastException if writeEntityType returns anything other than an
        // ObjectNode.
        return (ObjectNode)IntentUtils.writeEntityType(mdata.entity_type);
    }

    /**
     * Gives the IntentionEntity base class the stored entity type.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public ImageCaption setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public ImageCaption(T entity_type) {
        this.entity_type = entity_type;
    }
}
