package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

public class NormalMode<T extends EntityType> extends IntentionEntity<T, general> {

	/**
	 * Builds a new general on every call instead of keeping a field. The cast to T is unchecked.
	 */
	@Override
	protected T __1() {
		return (T) new general();
	}

	public NormalMode() {
		super();
	}

	/**
	 * Both arguments are ignored; this entity has no state to read.
	 */
	public static NormalMode read(m_2 _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
		return new NormalMode();
	}

	public static m_2 write(NormalMode _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		return IntentUtils.objectMapper.t();
	}
}
