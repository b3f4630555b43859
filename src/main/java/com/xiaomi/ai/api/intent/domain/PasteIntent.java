/*
 * Represents a paste intent with no slots and no stored entity type: read ignores both main and
 * domainName and returns a new instance, and write always returns a new empty object.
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

public class PasteIntent<T extends EntityType> extends IntentionEntity<T, general>  {

	public static PasteIntent read(JsonNode main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		PasteIntent output = new PasteIntent();
		return output;
	}

	public static JsonNode write(PasteIntent main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		JsonNode output = IntentUtils.objectMapper.createObjectNode();
		return output;
	}

	/**
	 * Creates a new general on every call and casts it to T without a check, since this class
	 * keeps no entity type field.
	 */
	@Override
	protected T entity() {
		return (T) new general();
	}
}
