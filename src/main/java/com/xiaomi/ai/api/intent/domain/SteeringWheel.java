/*
 * Maps a steering-wheel intent entity to and from Jackson JSON trees. The entity itself has no
 * slots, so read and write handle only the entity type resolved under the name "SteeringWheel".
 * Nested EntityType classes hold per-type data, one with a required SteerMode slot and one with
 * none. SteerMode converts wire strings to constants, falling back to Sport.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class SteeringWheel<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {
	@com.xiaomi.ai.api.common.Required
	private T entity_type;
	
	/**
	 * Unlike optional slots elsewhere in this package, name here is a plain required Slot: read
	 * fetches it with get and no has check, and write sets it unconditionally.
	 */
	public static class mode implements EntityType {
		@com.xiaomi.ai.api.common.Required
		private com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.SteeringWheel.SteerMode> name;
		
		/**
		 * When "name" is absent, JsonNode.get returns null, and that null is what readSlot
		 * receives.
		 */
		public static mode read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			mode obj = new mode();
			obj.setName(IntentUtils.readSlot(intentReader.get("name"), com.xiaomi.ai.api.intent.domain.SteeringWheel.SteerMode.class));
			return obj;
		}
		
		public static ObjectNode write(mode obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			intentWriter.set("name", IntentUtils.writeSlot(obj.name));
			return intentWriter;
		}
		
		@com.xiaomi.ai.api.common.Required
		public com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.SteeringWheel.SteerMode> getName() {
			return this.name;
		}
		
		@com.xiaomi.ai.api.common.Required
		public mode setName(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.SteeringWheel.SteerMode> name) {
			this.name = name;
			return this;
		}
		
		public mode(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.SteeringWheel.SteerMode> name) {
			this.name = name;
		}
		
		public mode() {
		}
	}
	
	/**
	 * heating carries no data: read ignores the node and write returns an empty object node.
	 */
	public static class heating implements EntityType {
		
		public static heating read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			heating obj = new heating();
			
			return obj;
		}
		
		public static ObjectNode write(heating obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			return intentWriter;
		}
		
	}
	
	public enum SteerMode {
		@JsonEnumDefaultValue Sport(1, "Sport"),
		Comfortable(2, "Comfortable"),
		;
		private int id;
		private String name;
		SteerMode(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return this.id;
		}
		public String getName() {
			return this.name;
		}
		public static SteerMode find(String name) {
			for (SteerMode value : SteerMode.values()) {
				if (value.name.equals(name)) return value;
			}
			// Unknown names fall back to the first constant
			return SteerMode.values().length > 0 ? SteerMode.values()[0] : null;
		}
		public static SteerMode read(String obj) {
			return find(obj);
		}
		/**
		 * Returns the wire name; a null argument throws NullPointerException.
		 */
		public static String write(SteerMode obj) {
			return obj.getName();
		}
	}
	
	public SteeringWheel() {
	}
	
	/**
	 * Only the entity type is read; no top-level slot keys are consulted, so any extra keys in the
	 * node are ignored here.
	 */
	public static SteeringWheel read(JsonNode intentReader, com.xiaomi.common.Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		SteeringWheel obj = new SteeringWheel<>(IntentUtils.readEntityType(intentReader, "SteeringWheel", domain));
		return obj;
	}
	
	/**
	 * Returns the entity-type node with only the ObjectNode cast applied, which throws
	 * ClassCastException if that node is not an object.
	 */
	public static JsonNode write(SteeringWheel obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		ObjectNode intentWriter = (ObjectNode)IntentUtils.writeEntityType(obj.entity_type);
		return intentWriter;
	}
	
	@Override
	protected T __1() {
		return this.entity_type;
	}
	
	@com.xiaomi.ai.api.common.Required
	public T getEntityType() {
		return this.entity_type;
	}
	
	@com.xiaomi.ai.api.common.Required
	public SteeringWheel setEntityType(T entity_type) {
		this.entity_type = entity_type;
		return this;
	}
	
	public SteeringWheel(T entity_type) {
		this.entity_type = entity_type;
	}
}
