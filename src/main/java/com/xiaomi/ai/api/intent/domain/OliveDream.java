package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Intent entity with three String slots under the keys "entity", "attribute_name" and
 * "attribute_info". Its entity type is not stored but built fresh by __1.
 */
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

	public OliveDream(final Slot<String> _entity, final Slot<String> _attribute_name, final Slot<String> _attribute_info) {
		super();
		entity = _entity;
		attribute_name = _attribute_name;
		attribute_info = _attribute_info;
	}

	/**
	 * _entityName is ignored. Each slot is set from readSlot with no presence check here.
	 */
	public static OliveDream read(m_2 _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
		OliveDream _entity = new OliveDream();
		_entity.setEntity(IntentUtils.readSlot(_intent.s("entity"), java.lang.String.class));
		_entity.setAttributeName(IntentUtils.readSlot(_intent.s("attribute_name"), java.lang.String.class));
		_entity.setAttributeInfo(IntentUtils.readSlot(_intent.s("attribute_info"), java.lang.String.class));

		return _entity;
	}

	/**
	 * These keys must match the ones read above, or a round trip drops the slot.
	 */
	public static m_2 write(OliveDream _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		s_2 _intentWriter = IntentUtils.objectMapper.t();
		_intentWriter.S("entity", IntentUtils.writeSlot(_entity.entity));
		_intentWriter.S("attribute_name", IntentUtils.writeSlot(_entity.attribute_name));
		_intentWriter.S("attribute_info", IntentUtils.writeSlot(_entity.attribute_info));

		return _intentWriter;
	}

	/**
	 * Returns a new general on every call. The cast to T is unchecked.
	 */
	@Override
	protected T __1() {
		return (T) new general();
	}
}
