/*
 * Represents an OfficeMode intent entity with no fields. read disregards the JSON and the entity
 * name and returns a new instance, and write returns a new empty object, so any round trip ends in
 * {}.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class OfficeMode<T extends EntityType> extends IntentionEntity<T, general> {

	@Override
	protected T __1() {
		// A new general is created on each call and cast unchecked to T.
		return (T) new general();
	}

	public OfficeMode() {
		super();
	}

	public static OfficeMode read(JsonNode _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		return new OfficeMode();
	}

	public static JsonNode write(OfficeMode _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		return IntentUtils.objectMapper.createObjectNode();
	}
}
