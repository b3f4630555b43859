package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Intent entity with one possible variant, folder, kept in entity_type.
 */
public class Notification<T extends EntityType> extends IntentionEntity<T, general> {
	@Required
	private T entity_type;

	public Notification() {
		super();
	}

	/**
	 * Variant with no slots: read ignores its input and write adds no fields.
	 */
	public static class folder implements EntityType {

		public folder() {
			super();
		}

		public static folder read(m_2 _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
			folder _entity = new folder();

			return _entity;
		}

		public static s_2 write(folder _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			s_2 _intentWriter = IntentUtils.objectMapper.t();

			return _intentWriter;
		}
	}

	/**
	 * Returns the stored variant. It stays null after the no-arg constructor until setEntityType
	 * runs.
	 */
	@Override
	protected T __1() {
		return entity_type;
	}

	@Required
	public T getEntityType() {
		return entity_type;
	}

	@Required
	public Notification setEntityType(T _entity_type) {
		entity_type = _entity_type;
		return this;
	}

	public Notification(final T _entity_type) {
		super();
		entity_type = _entity_type;
	}

	/**
	 * "Notification" is a literal and does not follow a rename of the class. _entityName is passed
	 * through.
	 */
	public static Notification read(m_2 _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
		return new Notification(IntentUtils.readEntityType(_intent, "Notification", _entityName));
	}

	public static m_2 write(Notification _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		return (s_2)IntentUtils.writeEntityType(_entity.entity_type);
	}
}
