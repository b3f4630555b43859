/*
 * Models a NonSense intent entity whose payload is one of six nested entity types, held in the
 * generic entity_type field. The static read decodes by passing the JSON node, the domain name
 * "NonSense" and the optional entity name to IntentUtils.readEntityType, then wraps the result.
 * The static write encodes by handing entity_type to IntentUtils.writeEntityType. Each nested type
 * has its own static read and write pair over a flat JSON object: indistinctAudio and nonHuman
 * carry no data, meaningless, nonComplete and uncertain carry a sub_type slot, and outOfDomain
 * carries a domain slot.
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

/**
 * T is bounded by EntityType, so any nested class here or any other EntityType can be held; the
 * second type argument to IntentionEntity is fixed to general.
 */
public class NonSense<T extends EntityType> extends IntentionEntity<T, general> {
	@Required
	private T entity_type;

	/**
	 * Leaves entity_type null until setEntityType is called; read uses the one-argument
	 * constructor instead.
	 */
	public NonSense() {
		super();
	}

	public static class indistinctAudio implements EntityType {

		public indistinctAudio() {
			super();
		}

		/**
		 * Takes no fields from _intent, so any input, including an empty object, gives an equal
		 * fresh instance.
		 */
		public static indistinctAudio read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			indistinctAudio _entity = new indistinctAudio();

			return _entity;
		}

		/**
		 * Returns a new empty object on every call because indistinctAudio has no state, so
		 * reading that output gives back the same empty entity.
		 */
		public static ObjectNode write(indistinctAudio _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();

			return _intentWriter;
		}
	}

	public static class meaningless implements EntityType {
		@Required
		private Slot<String> sub_type;

		public meaningless() {
			super();
		}

		@Required
		public Slot<String> getSubType() {
			return sub_type;
		}

		@Required
		public meaningless setSubType(Slot<String> _sub_type) {
			sub_type = _sub_type;
			return this;
		}

		public meaningless(final Slot<String> _sub_type) {
			super();
			sub_type = _sub_type;
		}

		/**
		 * Reads only the "sub_type" key and ignores any other keys in _intent. JsonNode.get
		 * returns null when that key is absent, and that null is passed to IntentUtils.readSlot
		 * unchanged.
		 */
		public static meaningless read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			meaningless _entity = new meaningless();
			_entity.setSubType(IntentUtils.readSlot(_intent.get("sub_type"), java.lang.String.class));

			return _entity;
		}

		/**
		 * Writes sub_type back under the same "sub_type" key that read looks up, so read(write(e))
		 * restores the slot as far as readSlot and writeSlot agree.
		 */
		public static ObjectNode write(meaningless _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();
			_intentWriter.set("sub_type", IntentUtils.writeSlot(_entity.sub_type));

			return _intentWriter;
		}
	}

	public static class nonComplete implements EntityType {
		@Required
		private Slot<String> sub_type;

		public nonComplete() {
			super();
		}

		@Required
		public Slot<String> getSubType() {
			return sub_type;
		}

		@Required
		public nonComplete setSubType(Slot<String> _sub_type) {
			sub_type = _sub_type;
			return this;
		}

		public nonComplete(final Slot<String> _sub_type) {
			super();
			sub_type = _sub_type;
		}

		public static nonComplete read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			nonComplete _entity = new nonComplete();
			_entity.setSubType(IntentUtils.readSlot(_intent.get("sub_type"), java.lang.String.class));

			return _entity;
		}

		public static ObjectNode write(nonComplete _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();
			_intentWriter.set("sub_type", IntentUtils.writeSlot(_entity.sub_type));

			return _intentWriter;
		}
	}

	public static class nonHuman implements EntityType {

		public nonHuman() {
			super();
		}

		/**
		 * Like indistinctAudio, nonHuman has no fields, so the input node is not examined.
		 */
		public static nonHuman read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			nonHuman _entity = new nonHuman();

			return _entity;
		}

		public static ObjectNode write(nonHuman _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();

			return _intentWriter;
		}
	}

	public static class outOfDomain implements EntityType {
		@Required
		private Slot<String> domain;

		public outOfDomain() {
			super();
		}

		@Required
		public Slot<String> getDomain() {
			return domain;
		}

		@Required
		public outOfDomain setDomain(Slot<String> _domain) {
			domain = _domain;
			return this;
		}

		public outOfDomain(final Slot<String> _domain) {
			super();
			domain = _domain;
		}

		/**
		 * Reads the "domain" key rather than "sub_type"; among the six nested types here, only
		 * outOfDomain is keyed this way.
		 */
		public static outOfDomain read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			outOfDomain _entity = new outOfDomain();
			_entity.setDomain(IntentUtils.readSlot(_intent.get("domain"), java.lang.String.class));

			return _entity;
		}

		public static ObjectNode write(outOfDomain _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();
			_intentWriter.set("domain", IntentUtils.writeSlot(_entity.domain));

			return _intentWriter;
		}
	}

	public static class uncertain implements EntityType {
		@Required
		private Slot<String> sub_type;

		public uncertain() {
			super();
		}

		@Required
		public Slot<String> getSubType() {
			return sub_type;
		}

		@Required
		public uncertain setSubType(Slot<String> _sub_type) {
			sub_type = _sub_type;
			return this;
		}

		public uncertain(final Slot<String> _sub_type) {
			super();
			sub_type = _sub_type;
		}

		public static uncertain read(JsonNode _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
			uncertain _entity = new uncertain();
			_entity.setSubType(IntentUtils.readSlot(_intent.get("sub_type"), java.lang.String.class));

			return _entity;
		}

		public static ObjectNode write(uncertain _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode _intentWriter = IntentUtils.objectMapper.createObjectNode();
			_intentWriter.set("sub_type", IntentUtils.writeSlot(_entity.sub_type));

			return _intentWriter;
		}
	}

	/**
	 * Returns the held entity_type as IntentionEntity's __1 value, so it is null for an instance
	 * built with the no-argument constructor and not yet set.
	 */
	@Override
	protected T __1() {
		return entity_type;
	}

	@Required
	public T getEntityType() {
		return entity_type;
	}

	/**
	 * Returns this for chaining, but the return type is raw NonSense, so a chained call loses the
	 * generic type argument.
	 */
	@Required
	public NonSense setEntityType(T _entity_type) {
		entity_type = _entity_type;
		return this;
	}

	public NonSense(final T _entity_type) {
		super();
		entity_type = _entity_type;
	}

	/**
	 * _entityName is passed through untouched, and readEntityType's result goes to the
	 * one-argument constructor as a raw type, so nothing checks it against T here.
	 */
	public static NonSense read(JsonNode _intent, Optional<String> _entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		return new NonSense(IntentUtils.readEntityType(_intent, "NonSense", _entityName));
	}

	/**
	 * The cast throws ClassCastException if writeEntityType returns anything that is not an ObjectNode.
	 */
	public static JsonNode write(NonSense _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		return (ObjectNode)IntentUtils.writeEntityType(_entity.entity_type);
	}
}
