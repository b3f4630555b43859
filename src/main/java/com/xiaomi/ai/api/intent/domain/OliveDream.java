/*
 * Models an OliveDream intent entity made of three string slots, entity, attribute_name and
 * attribute_info, rather than a nested entity type. read builds an empty instance and fills each
 * slot from the JSON key of the same name through IntentUtils.readSlot. write turns each slot back
 * into JSON with IntentUtils.writeSlot under those same keys. __1 does not depend on the slots and
 * returns a new general each time.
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

public class OliveDream<T extends EntityType> extends IntentionEntity<T, general> {
	@Required
	private Slot<String> entity;
	@Required
	private Slot<String> attribute_name;
	@Required
	private Slot<String> attribute_info;

	public OliveDream() {
		super();
	}

	@Required
	public Slot<String> getAttributeInfo() {
		return attribute_info;
	}

	@Required
	public OliveDream setAttributeInfo(Slot<String> _attribute_info) {
		attribute_info = _attribute_info;
		return this;
	}

	@Required
	public Slot<String> getAttributeName() {
		return attribute_name;
	}

	@Required
	public OliveDream setAttributeName(Slot<String> _attribute_name) {
		attribute_name = _attribute_name;
		return this;
	}

	@Required
	public Slot<String> getEntity() {
		return entity;
	}

	@Required
	public OliveDream setEntity(Slot<String> _entity) {
		entity = _entity;
		return this;
	}

	/**
	 * Assigns the three slots in the same order as the arguments: entity, then attribute_name,
	 * then attribute_info.
	 */
	public OliveDream(final Slot<String> _entity, final Slot<String> _attribute_name, final Slot<String> _attribute_info) {
		super();
		entity = _entity;
		attribute_name = _attribute_name;
		attribute_info = _attribute_info;
	}

	/**
	 * _entityName is not used, and keys missing from _intent reach readSlot as null because
	 * JsonNode.get returns null for absent fields.
	 */
	public static OliveDream read(JsonNode _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		OliveDream _entity = new OliveDream();
		_entity.setEntity(IntentUtils.readSlot(_intent.get("entity"), java.lang.String.class));
		_entity.setAttributeName(IntentUtils.readSlot(_intent.get("attribute_name"), java.lang.String.class));
		_entity.setAttributeInfo(IntentUtils.readSlot(_intent.get("attribute_info"), java.lang.String.class));

		return _entity;
	}

	/**
	 * The keys written must stay identical to those read, or a written entity will not read back;
	 * each ObjectNode.set replaces any earlier value under its key.
	 */
	public static JsonNode write(OliveDream _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();
		_intentWriter.set("entity", IntentUtils.writeSlot(_entity.entity));
		_intentWriter.set("attribute_name", IntentUtils.writeSlot(_entity.attribute_name));
		_intentWriter.set("attribute_info", IntentUtils.writeSlot(_entity.attribute_info));

		return _intentWriter;
	}

	@Override
	protected T __1() {
		return (T) new general();
	}
}
