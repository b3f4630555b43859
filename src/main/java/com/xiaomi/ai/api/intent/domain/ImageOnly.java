/*
 * Holds an ImageOnly intent entity that carries nothing but one required entity type, and converts
 * it to and from Jackson JSON trees. read gives IntentUtils.readEntityType the node, the domain
 * name "ImageOnly" and the optional intent, then wraps what comes back. write serialises only the
 * stored entity type through IntentUtils.writeEntityType. The no-argument constructor leaves the
 * entity type null until setEntityType is called.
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

public class ImageOnly<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public ImageOnly() {
    }

    public static ImageOnly read(JsonNode mnode, Optional<String> intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ImageOnly<>(
                IntentUtils.readEntityType(mnode, "ImageOnly", intent)
        );
    }

    public static JsonNode write(ImageOnly mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Throws ClassCastException if writeEntityType returns anything other than an
        // ObjectNode.
        return (ObjectNode)IntentUtils.writeEntityType(mdata.entity_type);
    }

    /**
     * Supplies the stored entity type to the IntentionEntity base class.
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
    public ImageOnly setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public ImageOnly(T entity_type) {
        this.entity_type = entity_type;
    }
}
