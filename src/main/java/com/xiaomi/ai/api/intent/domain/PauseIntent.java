/*
 * Maps a pause intent carrying two optional string slots, keyword and position, to and from JSON.
 * read sets a slot only when its key is present and ignores domainName. write adds each key only
 * when its slot is set, so a fresh instance writes as an empty object. No entity type is stored,
 * so entity() creates a general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PauseIntent<T extends EntityType> extends IntentionEntity<T, general>  {
	/**
	 * Both slots start empty and stay non-null, because the setters wrap their argument with
	 * ofNullable.
	 */
	private Optional<Slot<String>> keyword = Optional.empty();
	private Optional<Slot<String>> position = Optional.empty();

	public static PauseIntent read(JsonNode main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		PauseIntent output = new PauseIntent();
		if (main.has("keyword")) {
			output.setKeyword(IntentUtils.<String>readSlot(main.get("keyword"), String.class));
		}
		if (main.has("position")) {
			output.setPosition(IntentUtils.<String>readSlot(main.get("position"), String.class));
		}
		return output;
	}

	/**
	 * Starts from objectMapper.createObjectNode() rather than writeEntityType, since this intent keeps no entity
	 * type. Absent slots emit no key.
	 */
	public static JsonNode write(PauseIntent main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		ObjectNode output = IntentUtils.objectMapper.createObjectNode();
		if (main.keyword.isPresent()) {
			output.set("keyword", IntentUtils.writeSlot((Slot) main.keyword.get()));
		}
		if (main.position.isPresent()) {
			output.set("position", IntentUtils.writeSlot((Slot) main.position.get()));
		}
		return output;
	}

	/**
	 * Unchecked cast of a new general to T, made on each call.
	 */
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
	 * Passing null empties the slot so write skips the key; the setter returns this for chaining.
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
