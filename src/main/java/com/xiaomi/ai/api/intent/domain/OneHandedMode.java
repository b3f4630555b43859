/*
 * Models a OneHandedMode intent entity wrapping one entity type in entity_type, with a single
 * nested type, setting, that holds no data. read decodes through IntentUtils.readEntityType under
 * the domain name "OneHandedMode" and wraps the result. write encodes entity_type through
 * IntentUtils.writeEntityType and casts the result to ObjectNode.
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

public class OneHandedMode<T extends EntityType> extends IntentionEntity<T, general> {
	@Required
	private T entity_type;

	/**
	 * Leaves entity_type null until setEntityType is called.
	 */
	public OneHandedMode() {
		super();
	}

	public static class setting implements EntityType {

		public setting() {
			super();
		}

		/**
		 * setting ignores the node and returns a new empty entity, so decoding it does not depend
		 * on the node's content.
		 */
		public static setting read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			setting _entity = new setting();

			return _entity;
		}

		public static ObjectNode write(setting _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();

			return _intentWriter;
		}
	}

	@Override
	protected T __1() {
		return entity_type;
	}

	@Required
	public T getEntityType() {
		return entity_type;
	}

	/**
	 * Returns this so setters chain; the raw OneHandedMode type drops T.
	 */
	@Required
	public OneHandedMode setEntityType(T _entity_type) {
		entity_type = _entity_type;
		return this;
	}

	public OneHandedMode(final T _entity_type) {
		super();
		entity_type = _entity_type;
	}

	public static OneHandedMode read(JsonNode _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		return new OneHandedMode(IntentUtils.readEntityType(_intent, "OneHandedMode", _entityName));
	}

	public static JsonNode write(OneHandedMode _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		// The cast throws ClassCastException if writeEntityType gives back a JsonNode other than
		// an ObjectNode.
		return (ObjectNode)IntentUtils.writeEntityType(_entity.entity_type);
	}
}
