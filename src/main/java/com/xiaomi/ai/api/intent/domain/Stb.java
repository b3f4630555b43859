/*
 * Maps a set-top-box intent entity between Jackson JSON trees and typed slot objects. The static
 * read first builds the entity from the entity type that IntentUtils.readEntityType resolves for
 * the literal "Stb" and the caller's domain. It then fills each optional slot whose key is present
 * in the node. write starts from the node IntentUtils.writeEntityType returns and adds only the
 * slots that hold a value. Nested EntityType classes carry per-type slots through the same static
 * read/write pair, StbMode maps wire strings to constants, and setters return this so calls chain.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * T is the concrete entity-type object and entity_type is the only required field; every slot
 * field starts as an empty Optional, so a fresh instance writes no slot keys.
 */
public class Stb<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {
	/**
	 * Slot fields start as Optional.empty() and setters replace them only with an
	 * Optional.ofNullable wrapper, so write tests isPresent rather than comparing against null.
	 */
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> device = com.xiaomi.common.Optional.empty();
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> room = com.xiaomi.common.Optional.empty();
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.Boolean>> is_all_to_operate = com.xiaomi.common.Optional.empty();
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> sub_category = com.xiaomi.common.Optional.empty();
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> service_entity = com.xiaomi.common.Optional.empty();
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> description = com.xiaomi.common.Optional.empty();
	/**
	 * timing is the only top-level slot parsed as Miai.Datetime rather than String or Boolean;
	 * read passes that class to readSlot so the parsed value matches this field's type.
	 */
	private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>> timing = com.xiaomi.common.Optional.empty();
	@com.xiaomi.ai.api.common.Required
	private T entity_type;
	
	/**
	 * __switch has no slots: read ignores its input node and write always returns a fresh empty
	 * object node, so the type carries no data beyond which class it is.
	 */
	public static class __switch implements EntityType {
		
		public static __switch read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			__switch obj = new __switch();
			
			return obj;
		}
		
		public static ObjectNode write(__switch obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			return intentWriter;
		}
		
	}
	
	/**
	 * mode holds one optional slot, name, parsed as an StbMode through readSlot; a missing "name"
	 * key leaves it empty, and write then omits the key.
	 */
	public static class mode implements EntityType {
		private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stb.StbMode>> name = com.xiaomi.common.Optional.empty();
		
		public static mode read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			mode obj = new mode();
			if (intentReader.has("name")) {
				obj.setName(IntentUtils.readSlot(intentReader.get("name"), com.xiaomi.ai.api.intent.domain.Stb.StbMode.class));
			}
			
			return obj;
		}
		
		public static ObjectNode write(mode obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			if (obj.name.isPresent()) intentWriter.set("name", IntentUtils.writeSlot(obj.name.get()));
			return intentWriter;
		}
		
		public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stb.StbMode>> getName() {
			return this.name;
		}
		
		public mode setName(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stb.StbMode> name) {
			this.name = com.xiaomi.common.Optional.ofNullable(name);
			return this;
		}
	}
	
	/**
	 * volume holds one optional numeric slot typed as Miai.Number, read and written under the key
	 * "value" with the same present-only rule as mode.
	 */
	public static class volume implements EntityType {
		private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Number>> value = com.xiaomi.common.Optional.empty();
		
		public static volume read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			volume obj = new volume();
			if (intentReader.has("value")) {
				obj.setValue(IntentUtils.readSlot(intentReader.get("value"), com.xiaomi.ai.api.intent.slots.Miai.Number.class));
			}
			
			return obj;
		}
		
		public static ObjectNode write(volume obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			if (obj.value.isPresent()) intentWriter.set("value", IntentUtils.writeSlot(obj.value.get()));
			return intentWriter;
		}
		
		public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Number>> getValue() {
			return this.value;
		}
		
		public volume setValue(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Number> value) {
			this.value = com.xiaomi.common.Optional.ofNullable(value);
			return this;
		}
	}
	
	public static class channel implements EntityType {
		private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Number>> number = com.xiaomi.common.Optional.empty();
		private com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> name = com.xiaomi.common.Optional.empty();
		
		/**
		 * The two keys are read independently, so input may carry a number, a name, both or
		 * neither, and each missing key leaves its slot empty.
		 */
		public static channel read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			channel obj = new channel();
			if (intentReader.has("number")) {
				obj.setNumber(IntentUtils.readSlot(intentReader.get("number"), com.xiaomi.ai.api.intent.slots.Miai.Number.class));
			}
			if (intentReader.has("name")) {
				obj.setName(IntentUtils.readSlot(intentReader.get("name"), java.lang.String.class));
			}
			
			return obj;
		}
		
		public static ObjectNode write(channel obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			if (obj.number.isPresent()) intentWriter.set("number", IntentUtils.writeSlot(obj.number.get()));
			if (obj.name.isPresent()) intentWriter.set("name", IntentUtils.writeSlot(obj.name.get()));
			return intentWriter;
		}
		
		public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> getName() {
			return this.name;
		}
		
		public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Number>> getNumber() {
			return this.number;
		}
		
		public channel setName(com.xiaomi.ai.api.intent.Slot<java.lang.String> name) {
			this.name = com.xiaomi.common.Optional.ofNullable(name);
			return this;
		}
		
		public channel setNumber(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Number> number) {
			this.number = com.xiaomi.common.Optional.ofNullable(number);
			return this;
		}
	}
	
	public enum StbMode {
		@JsonEnumDefaultValue Silent(1, "Silent"),
		;
		private int id;
		private String name;
		StbMode(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return this.id;
		}
		public String getName() {
			return this.name;
		}
		/**
		 * Matching uses String.equals on the wire name, so it is case-sensitive and a null name
		 * never matches; because read delegates here, parsing unknown text does not throw.
		 */
		public static StbMode find(String name) {
			for (StbMode value : StbMode.values()) {
				if (value.name.equals(name)) return value;
			}
			// Unknown names fall back to the first constant
			return StbMode.values().length > 0 ? StbMode.values()[0] : null;
		}
		public static StbMode read(String obj) {
			return find(obj);
		}
		/**
		 * Returns the wire name, not the id; a null argument throws NullPointerException from
		 * getName.
		 */
		public static String write(StbMode obj) {
			return obj.getName();
		}
	}
	
	/**
	 * The no-arg constructor leaves the required entity_type null until setEntityType is called;
	 * read uses the one-argument constructor instead.
	 */
	public Stb() {
	}
	
	/**
	 * The entity is created first so its type is fixed before any slot is set; each key is checked
	 * with has before readSlot, so absent keys keep the empty Optional from the field initialiser.
	 */
	public static Stb read(JsonNode intentReader, com.xiaomi.common.Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		Stb obj = new Stb<>(IntentUtils.readEntityType(intentReader, "Stb", domain));
		if (intentReader.has("device")) {
			obj.setDevice(IntentUtils.readSlot(intentReader.get("device"), java.lang.String.class));
		}
		if (intentReader.has("room")) {
			obj.setRoom(IntentUtils.readSlot(intentReader.get("room"), java.lang.String.class));
		}
		if (intentReader.has("is_all_to_operate")) {
			obj.setIsAllToOperate(IntentUtils.readSlot(intentReader.get("is_all_to_operate"), java.lang.Boolean.class));
		}
		if (intentReader.has("sub_category")) {
			obj.setSubCategory(IntentUtils.readSlot(intentReader.get("sub_category"), java.lang.String.class));
		}
		if (intentReader.has("service_entity")) {
			obj.setServiceEntity(IntentUtils.readSlot(intentReader.get("service_entity"), java.lang.String.class));
		}
		if (intentReader.has("description")) {
			obj.setDescription(IntentUtils.readSlot(intentReader.get("description"), java.lang.String.class));
		}
		if (intentReader.has("timing")) {
			obj.setTiming(IntentUtils.readSlot(intentReader.get("timing"), com.xiaomi.ai.api.intent.slots.Miai.Datetime.class));
		}
		
		return obj;
	}
	
	/**
	 * The entity-type node is cast to ObjectNode, which throws ClassCastException if
	 * writeEntityType returns another node kind, and ObjectNode.set replaces any same-named key
	 * already there. The (Slot) casts are needed because obj is a raw Stb, so its Optional fields
	 * erase to raw Optional and get() returns Object.
	 */
	public static JsonNode write(Stb obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		ObjectNode intentWriter = (ObjectNode)IntentUtils.writeEntityType(obj.entity_type);
		if (obj.device.isPresent()) intentWriter.set("device", IntentUtils.writeSlot((Slot) obj.device.get()));
		if (obj.room.isPresent()) intentWriter.set("room", IntentUtils.writeSlot((Slot) obj.room.get()));
		if (obj.is_all_to_operate.isPresent()) intentWriter.set("is_all_to_operate", IntentUtils.writeSlot((Slot) obj.is_all_to_operate.get()));
		if (obj.sub_category.isPresent()) intentWriter.set("sub_category", IntentUtils.writeSlot((Slot) obj.sub_category.get()));
		if (obj.service_entity.isPresent()) intentWriter.set("service_entity", IntentUtils.writeSlot((Slot) obj.service_entity.get()));
		if (obj.description.isPresent()) intentWriter.set("description", IntentUtils.writeSlot((Slot) obj.description.get()));
		if (obj.timing.isPresent()) intentWriter.set("timing", IntentUtils.writeSlot((Slot) obj.timing.get()));
		return intentWriter;
	}
	
	/**
	 * Implements the base class's __1 by returning entity_type, the same value getEntityType
	 * exposes.
	 */
	@Override
	protected T __1() {
		return this.entity_type;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> getDescription() {
		return this.description;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> getDevice() {
		return this.device;
	}
	
	@com.xiaomi.ai.api.common.Required
	public T getEntityType() {
		return this.entity_type;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.Boolean>> getIsAllToOperate() {
		return this.is_all_to_operate;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> getRoom() {
		return this.room;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> getServiceEntity() {
		return this.service_entity;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<java.lang.String>> getSubCategory() {
		return this.sub_category;
	}
	
	public com.xiaomi.common.Optional<com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>> getTiming() {
		return this.timing;
	}
	
	/**
	 * Slot setters wrap the argument with ofNullable and return this, so calls such as
	 * setRoom(r).setDevice(d) chain; write emits a slot only when its Optional reports a value.
	 */
	public Stb setDescription(com.xiaomi.ai.api.intent.Slot<java.lang.String> description) {
		this.description = com.xiaomi.common.Optional.ofNullable(description);
		return this;
	}
	
	public Stb setDevice(com.xiaomi.ai.api.intent.Slot<java.lang.String> device) {
		this.device = com.xiaomi.common.Optional.ofNullable(device);
		return this;
	}
	
	/**
	 * Stores the value directly, unlike the slot setters, since entity_type is a plain required
	 * field rather than an Optional.
	 */
	@com.xiaomi.ai.api.common.Required
	public Stb setEntityType(T entity_type) {
		this.entity_type = entity_type;
		return this;
	}
	
	public Stb setIsAllToOperate(com.xiaomi.ai.api.intent.Slot<java.lang.Boolean> is_all_to_operate) {
		this.is_all_to_operate = com.xiaomi.common.Optional.ofNullable(is_all_to_operate);
		return this;
	}
	
	public Stb setRoom(com.xiaomi.ai.api.intent.Slot<java.lang.String> room) {
		this.room = com.xiaomi.common.Optional.ofNullable(room);
		return this;
	}
	
	public Stb setServiceEntity(com.xiaomi.ai.api.intent.Slot<java.lang.String> service_entity) {
		this.service_entity = com.xiaomi.common.Optional.ofNullable(service_entity);
		return this;
	}
	
	public Stb setSubCategory(com.xiaomi.ai.api.intent.Slot<java.lang.String> sub_category) {
		this.sub_category = com.xiaomi.common.Optional.ofNullable(sub_category);
		return this;
	}
	
	public Stb setTiming(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> timing) {
		this.timing = com.xiaomi.common.Optional.ofNullable(timing);
		return this;
	}
	
	/**
	 * Used by read with the result of IntentUtils.readEntityType; the slot fields keep their empty
	 * initial values.
	 */
	public Stb(T entity_type) {
		this.entity_type = entity_type;
	}
}
