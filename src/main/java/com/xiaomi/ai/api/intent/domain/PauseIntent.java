package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parse.IntentParseException;

/**
 * Holds two optional String slots and no stored entity type; as in PasteIntent, entity() builds a
 * fresh general each time.
 */
public class PauseIntent<T extends EntityType> extends IntentionEntity<T, general>  {
	private Optional<Slot<String>> keyword = Optional.empty();
	private Optional<Slot<String>> position = Optional.empty();

	/**
	 * domainName is unused; each slot is set only when main.u is true for its key.
	 */
	public static PauseIntent read(IntentReader main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
		PauseIntent output = new PauseIntent();
		if (main.u("keyword")) {
			output.setKeyword(IntentUtils.<String>readSlot(main.s("keyword"), String.class));
		}
		if (main.u("position")) {
			output.setPosition(IntentUtils.<String>readSlot(main.s("position"), String.class));
		}
		return output;
	}

	/**
	 * Starts from objectMapper.t() rather than writeEntityType, since this intent keeps no entity
	 * type. Absent slots emit no key.
	 */
	public static IntentReader write(PauseIntent main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		IntentWriter output = IntentUtils.objectMapper.t();
		if (main.keyword.isPresent()) {
			output.S("keyword", IntentUtils.writeSlot((Slot) main.keyword.get()));
		}
		if (main.position.isPresent()) {
			output.S("position", IntentUtils.writeSlot((Slot) main.position.get()));
		}
		return output;
	}

	@Override
	protected T entity() {
		return (T) new general();
	}

	public Optional<Slot<String>> getKeyword() {
		return this.keyword;
	}

	public Optional<Slot<String>> getPosition() {
		return this.position;
	}

	/**
	 * A null argument clears keyword back to empty, so write omits it; setPosition behaves the
	 * same way.
	 */
	public PauseIntent setKeyword(Slot<String> keyword) {
		this.keyword = Optional.<Slot<String>>ofNullable(keyword);
		return this;
	}

	public PauseIntent setPosition(Slot<String> position) {
		this.position = Optional.<Slot<String>>ofNullable(position);
		return this;
	}
}
