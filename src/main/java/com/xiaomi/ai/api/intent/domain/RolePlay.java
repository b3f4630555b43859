/*
 * Defines an intent entity that holds only a required entity type and no slots. read resolves that
 * type through IntentUtils.readEntityType with the name "RolePlay" and the refer value. write
 * returns the JSON object produced for the entity type and adds nothing to it, so the whole
 * serialized form comes from the entity type.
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

public class RolePlay<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The only state in this class. entity() and write both depend on it being set.
     */
    @Required
    private T entity_type;

    @Required
    public RolePlay setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    public RolePlay() {
    }

    public RolePlay(T entity_type) {
        this.entity_type = entity_type;
    }

    public static RolePlay read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // No slot keys are read, so any other fields in the node are left to the entity-type
        // reader or ignored.
        RolePlay e = new RolePlay<>(IntentUtils.readEntityType(r, "RolePlay", refer));

        return e;
    }

    public static JsonNode write(RolePlay e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Cast to ObjectNode to match the other entities, even though no keys are added here.
        ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(e.entity_type);

        return w;
    }

}
